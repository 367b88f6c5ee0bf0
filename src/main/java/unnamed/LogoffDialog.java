/*
 * Runs a three-stage confirmation dialog for logging off, and starts the logoff in the background
 * after the user accepts every stage. show inflates the layout, initViews binds the title, message
 * and two option buttons and resets the stage, and the dialog builder then displays it. Button
 * taps go through onOptionClick, which either advances step from 0 to 2 or hands off to
 * handleCancel. At the last stage, logoff starts a LogoffThread with the stored uid and token and
 * this object's handler. That handler's messages 0, 1 and 2 swap in a loading button, restyle it,
 * or report the result and dismiss.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.com.wechat.special.lib.DensityUtil;
import com.com.wechat.special.lib.ExDialogBuilder;
import com.com.wechat.special.lib.ShapeDrawables;
import com.solrolor.lib.BeautyApi;
import com.solrolor.lib.BeautyDataStore;
import com.solrolor.lib.bean.LoginResponse;

public class LogoffDialog {
    private View dialogView;
    private Context context;
    private Context builderContext;
    TextView loadingButton;
    private final DialogListener listener;
    private final ButtonCallback callback;
    private ExDialogBuilder dialog;
    private LinearLayout optionsLayout;
    TextView okButton2;
    TextView okButton1;
    TextView titleView;
    TextView messageView;
    /**
     * Current confirmation stage, 0 to 2. initViews resets it to 0, and onOptionClick raises it by
     * one per accepted stage, never past 2.
     */
    private int step = 0;
    /**
     * transparent, showClose, color and fullWidth go to the dialog builder in show, and radius and
     * elevation go to dialog.show there.
     */
    private boolean transparent = false;
    private boolean showClose = false;
    private View.OnClickListener clickListener = null;
    /**
     * Color.parseColor throws IllegalArgumentException for text it can't parse, so construction
     * fails if the decoded value isn't a color.
     */
    private int color = Color.parseColor(TextDecoder.decode((Object) ""));
    private double radius = 8.0;
    private double elevation = 2.0;
    private boolean fullWidth = true;
    /**
     * margin is doubled for both sides before conversion by dpToPx, and ratio divides the
     * remaining width in adjustOptionsHeight.
     */
    private int margin = 44;
    private float ratio = 0.75f;
    private DisplayMetrics metrics = new DisplayMetrics();
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs this
     * dialog, so messages are handled on that thread. logoff passes this handler to LogoffThread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                // Code 0 replaces both option buttons with the loading button. Code 1 restyles the
                // loading button and makes a tap on it dismiss the dialog. Code 2 reports to the
                // listener with a null view and then dismisses. Other codes are ignored.
                switch (msg.what) {
                    case 1:
                        LogoffDialog.this.loadingButton.setText(MapKeys.lookup(""));
                        LogoffDialog.this.loadingButton.setBackground(ShapeDrawables.createFilledDrawable(LogoffDialog.this.context));
                        LogoffDialog.this.loadingButton.setTextColor(Color.parseColor(StringCodec.decode("")));
                        LogoffDialog.this.loadingButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogoffDialog.this.dialog.dismiss(1);
                            }
                        });
                        break;
                    case 2:
                        LogoffDialog.this.listener.onResult(null);
                        LogoffDialog.this.dialog.dismiss(1);
                        break;
                    case 0:
                        LogoffDialog.this.loadingButton.setVisibility(View.VISIBLE);
                        LogoffDialog.this.loadingButton.setText(MapKeys.lookup(""));
                        LogoffDialog.this.loadingButton.setBackground(ShapeDrawables.createFilledStrokedDrawable(LogoffDialog.this.context));
                        LogoffDialog.this.loadingButton.setTextColor(Color.parseColor(StringCodec.decode("")));
                        LogoffDialog.this.okButton1.setVisibility(View.GONE);
                        LogoffDialog.this.okButton2.setVisibility(View.GONE);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // XOR-decodes the string from its end, alternating the keys 0x64 and 0x37.
    public static String decrypt(Object data) {
        String dataString = (String) data;
        int length = dataString.length();
        char[] result = new char[length];
        // i steps down two positions per pass, so the last character always takes 0x64. For length
        // 3, indices 2 and 0 use 0x64 and index 1 uses 0x37. The break ends an odd-length string
        // after index 0. A non-String argument fails the cast with ClassCastException.
        for (int i = length - 1; i >= 0; ) {
            int j = i;
            i--;
            result[j] = (char) (dataString.charAt(j) ^ 0x64);
            if (i < 0)
                break;
            j = i;
            i--;
            result[j] = (char) (dataString.charAt(j) ^ 0x37);
        }
        return new String(result);
    }

    public static String decode(String data) {
        return data;
    }

    public interface DialogListener {
        void onResult(View v);
    }

    public interface ButtonCallback {
        void onClick(View v);
    }

    /**
     * context is used for inflating, drawables, system services and the LogoffThread.
     * builderContext is used only to create the dialog builder. btnCallback must be non-null for
     * any cancel path.
     */
    public LogoffDialog(Context context, Context builderContext, DialogListener resultListener, ButtonCallback btnCallback) {
        this.context = context;
        this.builderContext = builderContext;
        this.listener = resultListener;
        this.callback = btnCallback;
    }

    /**
     * The height comes from the screen width: the full width minus twice the margin, divided by
     * ratio. If the screen is 1080 px wide and dpToPx returns 264 for 88, availableWidth is 816
     * and the height is 816 / 0.75 = 1088, cast to int. optionsLayout must already be found by
     * show.
     */
    private void adjustOptionsHeight() {
        WindowManager wm = (WindowManager) this.context.getSystemService(TextDecoder.decode((Object) ""));
        wm.getDefaultDisplay().getMetrics(this.metrics);
        int dialogWidth = this.metrics.widthPixels;
        int marginPixels = DensityUtil.dpToPx(this.context, this.margin * 2);
        int availableWidth = dialogWidth - marginPixels;
        int optionsHeight = (int) ((availableWidth) / this.ratio);
        this.optionsLayout.getLayoutParams().height = optionsHeight;
    }

    /**
     * index is 0 for okButton1 and 1 for okButton2. Stage 0 accepts index 0, stage 1 accepts index
     * 1, and stage 2 logs off on index 0; every other tap cancels. Confirming therefore takes
     * okButton1, okButton2, okButton1 in that order. The accepting button is always the one styled
     * with createFilledDrawable.
     */
    private void onOptionClick(int index, View view) {
        switch (this.step) {
            case 0:
                if (index == 0) {
                    this.titleView.setText(TextDecoder.decode((Object) ""));
                    this.messageView.setText(BeautyApi.decode((Object) ""));
                    this.okButton1.setText(TextDecoder.decode((Object) ""));
                    this.okButton2.setText(BeautyApi.decode((Object) ""));
                    this.okButton1.setBackground(ShapeDrawables.createFilledOutlinedDrawable(this.context));
                    this.okButton1.setTextColor(Color.parseColor(TextDecoder.decode((Object) "")));
                    this.okButton2.setBackground(ShapeDrawables.createFilledDrawable(this.context));
                    this.okButton2.setTextColor(Color.parseColor(BeautyApi.decode((Object) "")));
                } else {
                    handleCancel(view);
                    // Returning here skips step++, so a cancel never advances the stage.
                    return;
                }
                this.step++;
                break;
            case 1:
                if (index == 1) {
                    this.titleView.setText(TextDecoder.decode((Object) ""));
                    this.messageView.setText(BeautyApi.decode((Object) ""));
                    this.okButton1.setText(TextDecoder.decode((Object) ""));
                    this.okButton2.setText(BeautyApi.decode((Object) ""));
                    this.okButton1.setBackground(ShapeDrawables.createFilledDrawable(this.context));
                    this.okButton1.setTextColor(Color.parseColor(TextDecoder.decode((Object) "")));
                    this.okButton2.setBackground(ShapeDrawables.createFilledOutlinedDrawable(this.context));
                    this.okButton2.setTextColor(Color.parseColor(BeautyApi.decode((Object) "")));
                } else {
                    handleCancel(view);
                    return;
                }
                this.step++;
                break;
            case 2:
                if (index == 0) {
                    logoff(view);
                } else {
                    handleCancel(view);
                }
                // step stays at 2, and the outcome is left to logoff and the handler's messages.
                break;
        }
    }

    /**
     * Does nothing when no login is stored or the stored login is not alive, which leaves the
     * dialog open at stage 2. The login is read through the application-wide context.
     */
    private void logoff(View view) {
        LoginResponse loginResponse = BeautyDataStore.getLogin(ProxyApplication.getInstance().getContext());
        if (loginResponse != null && loginResponse.isAlive()) {
            new LogoffThread(this.context, this.handler, loginResponse.getUid(), loginResponse.getToken()).start();
        }
    }

    /**
     * Requires dialogView to be inflated already. It wires both option buttons to onOptionClick,
     * sets the stage-0 texts and styles, and resets step to 0 so every show starts at the first
     * stage.
     */
    private void initViews() {
        LinearLayout contentLayout = (LinearLayout) this.dialogView.findViewById(ResourceIds.id.ll_background);
        contentLayout.setBackground(ShapeDrawables.createLargeRoundedDrawable(this.context));
        this.loadingButton = (TextView) this.dialogView.findViewById(ResourceIds.id.btn_loading);
        // Stays hidden until handler message 0 shows it in place of the option buttons.
        this.loadingButton.setVisibility(View.GONE);
        this.okButton1 = (TextView) this.dialogView.findViewById(ResourceIds.id.btn_ok1);
        this.okButton2 = (TextView) this.dialogView.findViewById(ResourceIds.id.btn_ok2);
        this.titleView = (TextView) this.dialogView.findViewById(ResourceIds.id.tv_title);
        this.messageView = (TextView) this.dialogView.findViewById(ResourceIds.id.tv_message);
        this.okButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogoffDialog.this.onOptionClick(0, v);
            }
        });
        this.okButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogoffDialog.this.onOptionClick(1, v);
            }
        });
        this.titleView.getPaint().setFakeBoldText(true);
        this.step = 0;
        this.okButton1.setText(BeautyApi.decode((Object) ""));
        this.okButton2.setText(TextDecoder.decode((Object) ""));
        this.okButton1.setBackground(ShapeDrawables.createFilledDrawable(this.context));
        this.okButton1.setTextColor(Color.parseColor(BeautyApi.decode((Object) "")));
        this.okButton2.setBackground(ShapeDrawables.createFilledOutlinedDrawable(this.context));
        this.okButton2.setTextColor(Color.parseColor(TextDecoder.decode((Object) "")));
        this.titleView.setText(BeautyApi.decode((Object) ""));
        this.messageView.setText(TextDecoder.decode((Object) ""));
    }

    /**
     * With a callback, the tapped view is reported and the dialog is dismissed. Without one, a
     * NullPointerException is thrown and the dialog stays open.
     */
    private void handleCancel(View view) {
        if (this.callback != null) {
            this.callback.onClick(view);
            this.dialog.dismiss(1);
        } else {
            throw new NullPointerException(BeautyApi.decode((Object) ""));
        }
    }

    /**
     * The order matters here. The layout must be inflated and optionsLayout found before initViews
     * and adjustOptionsHeight use them, and the builder must hold the content view before it is
     * shown with gravity, radius and elevation.
     */
    public void show(int gravity) {
        this.dialogView = LayoutInflater.from(this.context).inflate(ResourceIds.layout.logoff_dialog, null);
        this.optionsLayout = (LinearLayout) this.dialogView.findViewById(ResourceIds.id.options_layout);
        initViews();
        this.dialog = ExDialogBuilder.createBuilder(this.builderContext, ResourceIds.misc.b_close)
                .setTransparent(this.transparent)
                .setShowClose(this.showClose)
                .setBgColor(this.color)
                .setFullWidth(this.fullWidth)
                .setContentView(this.dialogView);
        adjustOptionsHeight();
        this.dialog.show(gravity, this.radius, this.elevation);
    }
}
