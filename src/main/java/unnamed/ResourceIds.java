/*
 * Gathers resource ids from the generated R class of com.hello.wxspmy into nested holder classes,
 * so other code names them through ResourceIds. Each field only copies an R value when its holder
 * class is first loaded; nothing is computed here. Some names sit in more than one holder, b_close
 * three times and options_layout twice, and those copies hold the same int. Renaming or deleting a
 * resource breaks compilation here, since each field refers to R directly.
 */
package unnamed;

import com.hello.wxspmy.R;

/**
 * Resource ids the code names, each pointing at the generated R.
 */
public final class ResourceIds {
    /**
     * Private, so the class is never instantiated; only its static holders are used.
     */
    private ResourceIds() {
    }

    /**
     * Lowercase like R.layout, so ResourceIds.layout.name reads the same as R.layout.name; each
     * field is an id for LayoutInflater or setContentView.
     */
    public static final class layout {
        /**
         * Each field name must match its layout file name exactly, spelling included, since R
         * takes its field names from the file names.
         */
        public static final int account_dialog_layout = R.layout.account_dialog_layout;
        public static final int activity_customerservice = R.layout.activity_customerservice;
        public static final int activity_double_open = R.layout.activity_double_open;
        public static final int activity_refund = R.layout.activity_refund;
        public static final int ad_dialog_content_layout = R.layout.ad_dialog_content_layout;
        public static final int crash_meun_dialog_layout = R.layout.crash_meun_dialog_layout;
        public static final int downloadarm32app_dialog_layout = R.layout.downloadarm32app_dialog_layout;
        public static final int logoff_dialog = R.layout.logoff_dialog;
        public static final int viewpager_item = R.layout.viewpager_item;
    }

    /**
     * View ids from R.id; findViewById gives null when the view searched holds no view with that
     * id.
     */
    public static final class id {
        public static final int about_btn = R.id.about_btn;
        public static final int about_firstimage = R.id.about_firstimage;
        public static final int about_lastimage = R.id.about_lastimage;
        public static final int account_layout = R.id.account_layout;
        public static final int account_time = R.id.account_time;
        public static final int account_title = R.id.account_title;
        public static final int account_username = R.id.account_username;
        public static final int ad_root_content = R.id.ad_root_content;
        public static final int btnDownloadArm = R.id.btnDownloadArm;
        public static final int btn_loading = R.id.btn_loading;
        public static final int btn_ok1 = R.id.btn_ok1;
        public static final int btn_ok2 = R.id.btn_ok2;
        public static final int exit_btn = R.id.exit_btn;
        public static final int exit_firstimage = R.id.exit_firstimage;
        public static final int exit_lastimage = R.id.exit_lastimage;
        public static final int indicator = R.id.indicator;
        /**
         * Short names like this one are still separate ids in R, each unique across the program.
         */
        public static final int info = R.id.info;
        public static final int kefu_btn = R.id.kefu_btn;
        public static final int kefu_firstimage = R.id.kefu_firstimage;
        public static final int kefu_lastimage = R.id.kefu_lastimage;
        public static final int ll_background = R.id.ll_background;
        public static final int login_btn = R.id.login_btn;
        public static final int login_getcode = R.id.login_getcode;
        public static final int login_layout = R.id.login_layout;
        public static final int login_message = R.id.login_message;
        public static final int login_name_img = R.id.login_name_img;
        public static final int login_name_text = R.id.login_name_text;
        public static final int login_password_img = R.id.login_password_img;
        public static final int login_password_text = R.id.login_password_text;
        public static final int myaccount_layout = R.id.myaccount_layout;
        public static final int optionsBtnlayout = R.id.optionsBtnlayout;
        public static final int options_layout = R.id.options_layout;
        public static final int options_title = R.id.options_title;
        public static final int payback2 = R.id.payback2;
        public static final int refundtext = R.id.refundtext;
        public static final int setting_no_crash = R.id.setting_no_crash;
        public static final int simpleDraweeView = R.id.simpleDraweeView;
        public static final int simpleTitleView = R.id.simpleTitleView;
        public static final int tvCrashMemo = R.id.tvCrashMemo;
        public static final int tvCrashTitle = R.id.tvCrashTitle;
        public static final int tvUpdateArmText1 = R.id.tvUpdateArmText1;
        public static final int tv_message = R.id.tv_message;
        public static final int tv_title = R.id.tv_title;
        public static final int txtBiantai = R.id.txtBiantai;
        public static final int txtKefu = R.id.txtKefu;
        public static final int txtMain = R.id.txtMain;
        public static final int updatearm64_kefu = R.id.updatearm64_kefu;
        public static final int updatearm_layout = R.id.updatearm_layout;
        public static final int viewPager = R.id.viewPager;
        public static final int vip_btn = R.id.vip_btn;
        public static final int vip_firstimage = R.id.vip_firstimage;
        public static final int vip_lastimage = R.id.vip_lastimage;
    }

    /**
     * The b_close drawable; misc.b_close and Drawables.b_close hold the same int.
     */
    public static final class drawable {
        public static final int b_close = R.drawable.b_close;
    }

    /**
     * A second name for the b_close drawable, equal to drawable.b_close.
     */
    public static final class misc {
        public static final int b_close = R.drawable.b_close;
    }

    /**
     * The capitalized holders form a second group; a layout may be listed in only one of them, and
     * the options and setting dialog layouts are listed only here.
     */
    public static final class Layouts {
        public static final int options_dialog_layout = R.layout.options_dialog_layout;
        public static final int setting_dialog_layout = R.layout.setting_dialog_layout;
    }

    /**
     * View ids, some also in the lowercase id holder: Ids.options_layout equals id.options_layout.
     */
    public static final class Ids {
        public static final int back = R.id.back;
        public static final int contact = R.id.contact;
        public static final int crash = R.id.crash;
        public static final int help = R.id.help;
        /**
         * Same int as id.options_layout, so either name finds the same view.
         */
        public static final int options_layout = R.id.options_layout;
        public static final int options_view = R.id.options_view;
        public static final int setshare = R.id.setshare;
        public static final int setting_layout = R.id.setting_layout;
        public static final int stop_frame = R.id.stop_frame;
        public static final int sub_setting_layout = R.id.sub_setting_layout;
        public static final int switchapp = R.id.switchapp;
        public static final int vip = R.id.vip;
    }

    /**
     * A third name for the b_close drawable.
     */
    public static final class Drawables {
        public static final int b_close = R.drawable.b_close;
    }
}
