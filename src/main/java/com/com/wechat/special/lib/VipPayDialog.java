/*
 * Builds the VIP price list dialog from the order info cached by BeautyDataStore. It shows one
 * tappable row per pay option, or a single note when there is none. Tapping a row starts
 * PayActivity for that option and then dismisses the dialog. context builds the views and starts
 * the activity, while dialogContext only hosts the dialog.
 */
package com.com.wechat.special.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.wxspmy.R;
import com.solrolor.lib.BeautyDataStore;
import com.solrolor.lib.OrderStatusThread;
import com.solrolor.lib.bean.OrderInfoResponse;
import com.solrolor.lib.pay.Md5Util;
import com.solrolor.lib.pay.PayActivity;

import java.util.List;

import unnamed.ResourceIds;

/**
 * The VIP price options of the cached order info; picking one opens PayActivity for it.
 */
public class VipPayDialog {
    private final Context context;
    /**
     * Used only to create the dialog; views and the pay intent use context.
     */
    private final Context dialogContext;
    private DialogBuilder dialog;

    public VipPayDialog(Context context, Context dialogContext) {
        this.context = context;
        this.dialogContext = dialogContext;
    }

    /**
     * Only shows the list; payment starts when an option is tapped.
     */
    public void startPay(int style) {
        show(style);
    }

    public void show(int style) {
        int padding = DensityUtil.dpToPx(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText(R.string.vip_title);
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        layout.addView(title);

        // Read from the cache with no network call. A null info, or a null or empty payinfo list,
        // leads to the vip_no_options note.
        OrderInfoResponse info = BeautyDataStore.getOrderInfo(context);
        List<OrderInfoResponse.PayinfoBean> items = info != null ? info.getPayinfo() : null;
        if (items == null || items.isEmpty()) {
            TextView empty = new TextView(context);
            empty.setText(R.string.vip_no_options);
            layout.addView(empty);
        } else {
            for (final OrderInfoResponse.PayinfoBean item : items) {
                TextView option = new TextView(context);
                // vip_option is filled with title, desc and price, in that order.
                option.setText(context.getString(R.string.vip_option, item.getTitle(), item.getDesc(), item.getPrice()));
                option.setGravity(Gravity.CENTER);
                option.setPadding(padding, padding / 2, padding, padding / 2);
                option.setTextColor(Color.WHITE);
                option.setBackground(ShapeDrawables.createButtonBackground(context));
                // item is final, so each row's listener opens its own option.
                option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPay(item);
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = padding / 2;
                layout.addView(option, lp);
            }
        }

        // Cancelable, with a close button drawn from b_close.
        dialog = DialogBuilder.create(dialogContext, ResourceIds.drawable.b_close)
                .setCancelable(true)
                .setShowClose(true)
                .setContentView(layout);
        dialog.show(style, 8, 2);
    }

    // Online pay (type 0) of the option; the extras go under the keys PayActivity reads them by.
    private void openPay(OrderInfoResponse.PayinfoBean item) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(OrderStatusThread.decode(""), 0);
        intent.putExtra("", item.getType());
        // The price goes as a String built from the item's price.
        intent.putExtra(Md5Util.decode(""), String.valueOf(item.getPrice()));
        intent.putExtra("", item.getTitle());
        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // dialog is set, because show built the row that was tapped.
        dialog.dismiss(1);
    }
}
