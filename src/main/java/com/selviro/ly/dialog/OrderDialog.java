/*
 * Builds and shows a plain Dialog that describes an order (type, number, service time, content and
 * price) with a detail button, a refuse button and a close icon. The constructor only captures the
 * default display. builder() must run next, because it inflates the layout, finds the views,
 * creates the dialog and sets the panel to 85% of the screen width. The setters then fill in the
 * text and wire the buttons, each of which reports the on-screen order number to its listener and
 * dismisses the dialog; show() displays the result.
 */
package com.selviro.ly.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.selviro.ly.R;

/**
 * 自定义样式的Dialog
 */
public class OrderDialog {
    /**
     * Outer panel whose width builder() sets from the display width.
     */
    private LinearLayout lLayout_bg;
    TextView serviceContent;
    TextView orderTypeName;
    TextView orderTypeNumber;
    ImageView dismiss_iv;
    TextView check_detail_tv;
    TextView refuse_tv;
    TextView servicePrice;
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    private Dialog dialog;
    private Display display;
    private Window window = null;
    private Context context;
    private TextView order_type_service_time_tv;

    /**
     * Only captures the context and display; no views exist until builder() runs.
     */
    public OrderDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public OrderDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.order_dialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg2);
        orderTypeName = (TextView) view.findViewById(R.id.order_type_name_tv);
        orderTypeNumber = (TextView) view.findViewById(R.id.order_type_number_tv);
        serviceContent = (TextView) view.findViewById(R.id.order_type_service_content_tv);
        order_type_service_time_tv = (TextView) view.findViewById(R.id.order_type_service_time_tv);
        servicePrice = (TextView) view.findViewById(R.id.order_type_service_price_tv);
        refuse_tv = (TextView) view.findViewById(R.id.refuse_tv);
        check_detail_tv = (TextView) view.findViewById(R.id.check_detail_tv);
        dismiss_iv = (ImageView) view.findViewById(R.id.dismiss_iv);
        // Wired before the dialog field is assigned, which works because the handler reads the
        // field at click time, after builder() has set it.
        setDimiss(dismiss_iv);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // Once the content is set, the panel width is fixed at 85% of the display width, for
        // example 918 pixels on a 1080-pixel screen, and its height wraps the content.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        window = dialog.getWindow();

        // 设置动画弹出
        window.setWindowAnimations(R.style.ActionSheetDialogAnimationxx);

        return this;
    }

    /**
     * Requires builder() first, because the text views are null until then; the number set here is
     * the text the buttons later report.
     */
    public OrderDialog setMsg(String mOrderTypeName, String mOrderTypeNumber, String mServiceTime, String mServiceContent, String oServicePrice) {
        showMsg = true;
        orderTypeName.setText(mOrderTypeName);
        orderTypeNumber.setText(mOrderTypeNumber);
        order_type_service_time_tv.setText(mServiceTime);
        serviceContent.setText(mServiceContent);
        servicePrice.setText(oServicePrice);
        return this;
    }

    /**
     * Delegates to the dialog created in builder(), so builder() must come first.
     */
    public OrderDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * The listener receives the order number read from the view at click time, not a value
     * captured now; with a null listener the click only dismisses.
     */
    public OrderDialog setPositiveButton(final MyOnItemClickListener listener) {
        showPosBtn = true;
        check_detail_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Logs the number at error level before passing it on.
                    LogUtils.e("------------" + orderTypeNumber.getText().toString());
                    listener.onItemClick(orderTypeNumber.getText().toString());
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Same flow as the positive button, but on the refuse view.
     */
    public OrderDialog setNegativeButton(final MyOnItemClickListener listener) {
        showNegBtn = true;
        refuse_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    LogUtils.e("------------" + orderTypeNumber.getText().toString());

                    listener.onItemClick(orderTypeNumber.getText().toString());
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Can turn any view into a close control; a click does nothing if no dialog has been built
     * yet.
     */
    public OrderDialog setDimiss(View text) {
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
            }
        });
        return this;
    }

    /**
     * Skips the dismiss when builder() has not yet created a dialog.
     */
    public OrderDialog setDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        return this;
    }

    private void setLayout() {
    }

    /**
     * builder() must have been called first, or dialog is null.
     */
    public void show() {
        setLayout();
        dialog.show();
    }


    /**
     * Callback type for both buttons; its argument is the order number text.
     */
    public interface MyOnItemClickListener {
        void onItemClick(String number);
    }

    public MyOnItemClickListener mOnClickListener;

    public void setOnItemClickListener(MyOnItemClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
}
