/*
 * Fills the items list once in onCreate, before the adapter is attached, and then both the adapter
 * and the click listener read that list by position. Each row's radio button reflects whether the
 * app matches the saved choice at load time. A tap writes the tapped package through AppSelector
 * and closes the screen, so the new choice is seen only the next time the list is loaded.
 */
package com.solrolor.lib.selectapp;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.com.wechat.special.lib.AppInfoItem;
import com.hello.wxspmy.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the installed apps that can be launched; a tap saves the app as the one to clone and closes
 * the screen.
 */
public class SelectAppActivity extends Activity {

    private final List<AppInfoItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_app);
        // Must run before setAdapter so that the adapter's first getCount already sees the full,
        // sorted list.
        loadApps();
        ListView list = (ListView) findViewById(R.id.app_list);
        list.setAdapter(new AppAdapter());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the sorted items list, which is the same order the adapter
                // shows, so the tapped row maps to the right package.
                AppSelector.setSelectedPackage(SelectAppActivity.this, items.get(position).packageName);
                finish();
            }
        });
    }

    private void loadApps() {
        PackageManager pm = getPackageManager();
        String selected = AppSelector.getSelectedPackage(this);
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // Skips this app itself and any package without a launch intent, meaning apps the user
            // cannot open from a launcher.
            if (info.packageName.equals(getPackageName()) || pm.getLaunchIntentForPackage(info.packageName) == null) {
                continue;
            }
            AppInfoItem item = new AppInfoItem();
            item.packageName = info.packageName;
            item.label = info.loadLabel(pm).toString();
            item.icon = info.loadIcon(pm);
            // When nothing has been saved, AppSelector returns the host package name, so that app
            // is the one marked as chosen.
            item.selected = info.packageName.equals(selected);
            items.add(item);
        }
        // Case is ignored when sorting, so "apple" comes before "Bank" even though 'B' sorts
        // before 'a' by character code.
        Collections.sort(items, new Comparator<AppInfoItem>() {
            @Override
            public int compare(AppInfoItem a, AppInfoItem b) {
                return a.label.compareToIgnoreCase(b.label);
            }
        });
    }

    private class AppAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public AppInfoItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one and inflates a new row only
            // otherwise; every field is set again below, so nothing stale from an earlier row
            // remains.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_select_app, parent, false);
            AppInfoItem item = items.get(position);
            ((ImageView) view.findViewById(R.id.app_icon)).setImageDrawable(item.icon);
            ((TextView) view.findViewById(R.id.app_label)).setText(item.label);
            ((RadioButton) view.findViewById(R.id.app_selected)).setChecked(item.selected);
            return view;
        }
    }
}
