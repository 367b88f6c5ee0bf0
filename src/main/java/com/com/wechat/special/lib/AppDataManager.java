/*
 * Restores or downloads the per-id data directory for a gallery item, choosing one of two flows by
 * LicenseGate.mode through processAppData. Each flow checks the data path with pathExists. If the
 * data is there, it records the id in BeautyPreferences, removes the item from GalleryItemStore
 * and returns true. Otherwise it starts a FileDownloader into the save path and returns false.
 * Later progress, success and failure arrive through listener callbacks. These update the shared
 * GalleryItem's needsDownload, grayed and progress fields and refresh the adapter.
 */
package com.com.wechat.special.lib;

import android.content.Context;

import com.beauty.common.BeautyPreferences;
import com.welnovo.lib.FileDownloader;
import com.welnovo.lib.FileUtils;
import com.solrolor.lib.ContextHolder;
import com.solrolor.lib.LicenseGate;
import com.solrolor.lib.pay.PayManager;

import java.io.File;

import unnamed.ProxyApplication;
import unnamed.FolderCopier;
import unnamed.FieldHandle;

public class AppDataManager {

	/**
	 * Joins the app files directory, a decoded segment that depends on the mode (FieldHandle when
	 * mode is 2, PayManager otherwise), and the id, so id 7 gives a path ending in "7".
	 */
	public static String getDataPath(Context context, int id) {
		return (LicenseGate.mode == 2
			? context.getFilesDir() + FieldHandle.unscrambleString("")
			: context.getFilesDir() + PayManager.decode(""))
			+ id;
	}

	/**
	 * Uses the same mode-dependent join as getDataPath. The result is where FileDownloader writes
	 * and where restoreAppDataLegacy looks for a saved copy.
	 */
	public static String getSavePath(Context context, int id) {
		if (LicenseGate.mode == 2) {
			return context.getFilesDir() + FieldHandle.unscrambleString("") + id + "";
		} else {
			return context.getFilesDir() + PayManager.decode("") + id;
		}
	}

	/**
	 * Flow for any mode other than 2. Ids of 1 or less (0 and negatives included) only store the
	 * id in preferences. Larger ids either resolve at once or start a download. A false return
	 * means completion is reported later through the adapter, not through the return value.
	 */
	public static boolean restoreAppData(final Context context, final int id, final GalleryAdapter adapter) {
		Context appContext = ContextHolder.getContext();

		if (id <= 1) {
			BeautyPreferences.put(appContext, PayManager.decode(""), id + "");
		} else {
			final String origin = getDataPath(context, id);
			final String target = getSavePath(context, id);

			final File targetFile = new File(target);
			final File originFile = new File(origin);

			// With no data at the data path, both locations are cleared so the download starts
			// from nothing.
			if (!pathExists(origin)) {
				deleteFiles(originFile, targetFile);

				// getItem is used without a null check, so the id must already be in
				// GalleryItemStore.
				GalleryItem item = GalleryItemStore.getInstance().getItem(id);
				item.needsDownload = false;
				item.grayed = true;
				item.progress = 0;
				adapter.notifyDataSetChanged();

				// The download URL comes from String.format with the id, and the bytes go to the
				// save path.
				FileDownloader downloader = new FileDownloader(id,
						String.format("", id), target);
				downloader.setListener(new FileDownloader.DownloadListener() {

					@Override
					public void onProgress(int taskId, int progress) {
						// The item is looked up by id on every callback, not captured once, so
						// each update hits the store's current entry.
						GalleryItem progressItem = GalleryItemStore.getInstance().getItem(id);
						progressItem.needsDownload = false;
						progressItem.grayed = true;
						progressItem.progress = progress;
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onStart(int taskId, long totalSize) {
					}

					@Override
					public void onPause(int taskId) {
						
					}

					@Override
					public void onResume(int taskId, long totalSize) {
						
					}

					@Override
					public void onFinished(int taskId) {
						// On success the item is re-enabled first, then the download is copied
						// from the save path to the data path so pathExists finds it next time.
						GalleryItem finishedItem = GalleryItemStore.getInstance().getItem(id);
						finishedItem.needsDownload = false;
						finishedItem.grayed = false;
						finishedItem.progress = 0;
						adapter.notifyDataSetChanged();
						try {
							FileUtils.copyFile(target, origin);
						} catch (Exception e) {
							e.printStackTrace();
							// A failed copy reuses onError, which marks the item for download and
							// deletes both locations. The return skips recording the id and
							// removing the item.
							onError(taskId);
							return;
						}

						Context appContext = ContextHolder.getContext();
						BeautyPreferences.put(appContext, PayManager.decode(""), taskId
								+ "");
						// The item leaves the store only after the copy and the preference write
						// have both succeeded.
						GalleryItemStore.getInstance().removeItem(taskId);

						adapter.notifyDataSetChanged();
					}

					@Override
					public void onError(int taskId) {
						// On failure the item goes back to downloadable and not grayed, and
						// partial files are removed so a retry starts clean.
						GalleryItem failedItem = GalleryItemStore.getInstance().getItem(id);
						failedItem.needsDownload = true;
						failedItem.grayed = false;
						failedItem.progress = 0;
						adapter.notifyDataSetChanged();

						deleteFiles(originFile, targetFile);
					}

					@Override
					public void onCancelled(int taskId) {

					}
				});
				downloader.start(false);
				return false;
			} else  {
				// The data is already present, so only the id is recorded, under the
				// FieldHandle-decoded key.
				BeautyPreferences.put(ContextHolder.getContext(), FieldHandle.unscrambleString(""), id
						+ "");
			}
		}
		// Reached for ids of 1 or less and for data that already exists. Both cases drop the item
		// and report synchronous success.
		GalleryItemStore.getInstance().removeItem(id);
		adapter.notifyDataSetChanged();

		return true;
	}

	/**
	 * Both deletions share one try, so an exception from the first skips the second; errors are
	 * only printed.
	 */
	public static void deleteFiles(final File originFile, final File targetFile) {
		try {
			FileUtils.deleteRecursively(originFile);
			FileUtils.deleteRecursively(targetFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * In mode 2 the path counts as present if either of two suffixed variants exists. In other
	 * modes the plain path must exist.
	 */
	public static boolean pathExists(String filePath) {
		if (LicenseGate.mode == 2) {
			File file = new File(filePath + FieldHandle.unscrambleString(""));
			File file2 = new File(filePath + PayManager.decode(""));
			return file.exists() || file2.exists();
		} else {
			File file = new File(filePath);
			return file.exists();
		}
	}

	/**
	 * Mode 2 flow. Id 0 stores an empty string. Ids up to 1 (1 and negatives) come from bundled
	 * assets. Larger ids are first restored from the save path and downloaded only when that
	 * fails.
	 */
	public static boolean restoreAppDataLegacy(final Context context, final int id, final GalleryAdapter adapter) {
		Context appContext = ContextHolder.getContext();

		if (id == 0) {
			BeautyPreferences.put(appContext, FieldHandle.unscrambleString(""), "");
		} else {
			String origin = getDataPath(context, id);
			String target = getSavePath(context, id);
			final File targetFile = new File(target);
			if (!pathExists(origin)) {
				if (id <= 1) {
					// The asset name is a decoded prefix followed by the id.
					String assetPath = PayManager.decode("") + id;
					FileUtils.copyAssetDirectory(context, assetPath, origin);
					try {
						// After the directory copy, both locations are deleted. What remains is
						// the asset file copied to the save path, then folder-copied back to the
						// data path.
						FileUtils.deletePath(origin);
						FileUtils.deletePath(target);

						FileUtils.copyAssetFile(context, assetPath, target);

						// If the save path does not exist after the asset copy, nothing returns
						// early and the id is still recorded with a true result.
						if (targetFile.exists()) {
							FolderCopier.copyDirectory(target, origin);
							if (!pathExists(origin)) {
								return false;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				} else {
					boolean needsRestore;
					// A saved copy is copied back into the data path. needsRestore is set when the
					// copy throws or the data path is still missing afterwards.
					if (targetFile.exists()) {
						targetFile.isDirectory();
						try {
							FolderCopier.copyDirectory(target, origin);
							needsRestore = !pathExists(origin);
						} catch (Exception e) {
							e.printStackTrace();
							needsRestore = true;
						}
					} else {
						needsRestore = true;
					}
					// Both locations are cleared before the fresh download.
					if (needsRestore) {
						FileUtils.deletePath(origin);
						FileUtils.deletePath(target);

						GalleryItem item = GalleryItemStore.getInstance().getItem(id);
						item.needsDownload = false;
						item.grayed = true;
						item.progress = 0;
						adapter.notifyDataSetChanged();

						FileDownloader downloader = new FileDownloader(id,
								String.format("", id), target);
						downloader.setListener(new FileDownloader.DownloadListener() {

							@Override
							public void onProgress(int taskId, int progress) {
								GalleryItem progressItem = GalleryItemStore.getInstance().getItem(id);
								progressItem.needsDownload = false;
								progressItem.grayed = true;
								progressItem.progress = progress;
								adapter.notifyDataSetChanged();
							}

							@Override
							public void onStart(int taskId, long totalSize) {
							}

							@Override
							public void onPause(int taskId) {
								
							}

							@Override
							public void onResume(int taskId, long totalSize) {
								
							}

							@Override
							public void onFinished(int taskId) {
								// In this flow, success only re-enables the item. It does not copy
								// into the data path, write preferences or remove the item.
								GalleryItem finishedItem = GalleryItemStore.getInstance().getItem(id);
								finishedItem.needsDownload = false;
								finishedItem.grayed = false;
								finishedItem.progress = 0;
								adapter.notifyDataSetChanged();
							}

							@Override
							public void onError(int taskId) {
								// Failure here resets the item but leaves any files in place.
								GalleryItem failedItem = GalleryItemStore.getInstance().getItem(id);
								failedItem.needsDownload = true;
								failedItem.grayed = false;
								failedItem.progress = 0;
								adapter.notifyDataSetChanged();
							}

							@Override
							public void onCancelled(int taskId) {

							}
						});
						downloader.start(false);
						return false;
					}
				}
			}

			// The id is recorded through the ProxyApplication context, not the ContextHolder one.
			BeautyPreferences.put(ProxyApplication.getInstance().getContext(),
					FieldHandle.unscrambleString(""),
					id + "");
		}
		GalleryItemStore.getInstance().removeItem(id);
		adapter.notifyDataSetChanged();

		return true;
	}
	
	/**
	 * Single entry point: mode 2 takes the legacy flow and every other mode takes restoreAppData.
	 * The boolean result passes through unchanged.
	 */
	public static boolean processAppData(final Context context, final int id, final GalleryAdapter adapter) {
		if (LicenseGate.mode == 2) {
			return restoreAppDataLegacy(context, id, adapter);
		} else {
			return restoreAppData(context, id, adapter);
		}
	}
}
