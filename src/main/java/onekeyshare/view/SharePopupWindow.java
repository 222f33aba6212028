/*
 * Bottom share panel built from the share_platform layout. The caller's click listener is attached
 * to the Weibo, WeChat friend, Moments and QQ items. The panel dismisses itself from the cancel
 * item, or on a touch released above the panel area. An optional title is shown only when
 * non-empty. The window is full width, wraps its height, is focusable, and uses a transparent
 * background and the shareAnimBottom animation.
 */
package onekeyshare.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selviro.ly.R;

public class SharePopupWindow extends PopupWindow {
	private TextView sina, wechat_friend,circle_of_friends,qq,qq_qzone,cancel_share_tv;
	private View mMenuView;
	
	public SharePopupWindow(Activity context, View.OnClickListener itemsOnClick)
	{
		// A null title leaves the title view as the layout defines it.
		this(context, null, itemsOnClick);
	}
	
	/**
	 * @param context
	 * @param title
	 *            分享面板的标题，不需要传null
	 */
	public SharePopupWindow(Activity context, String title,View.OnClickListener itemsOnClick)
	{
		super(context);
		this.init(context, title, itemsOnClick);
	}
	
	private void init(Activity context, String title,View.OnClickListener itemsOnClick)
	{
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.share_platform, null);
		
		sina = (TextView) mMenuView.findViewById(R.id.sina);
		wechat_friend = (TextView) mMenuView.findViewById(R.id.wechat_friend);
		circle_of_friends = (TextView) mMenuView.findViewById(R.id.circle_of_friends);
		qq = (TextView) mMenuView.findViewById(R.id.qq);
		cancel_share_tv=(TextView) mMenuView.findViewById(R.id.cancel_share_tv);
		
		// Only a non-empty title makes the title view visible and sets its text.
		if(!TextUtils.isEmpty(title))
		{
			TextView mTextView = (TextView) mMenuView.findViewById(com.ys.module.R.id.title);
			mTextView.setVisibility(View.VISIBLE);
			mTextView.setText(title);
		}
		cancel_share_tv.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dismiss();
			}});
		// 设置按钮监听
		sina.setOnClickListener(itemsOnClick);
		// All four items share one listener, so the caller must tell them apart from the clicked
		// view.
		wechat_friend.setOnClickListener(itemsOnClick);
		circle_of_friends.setOnClickListener(itemsOnClick);
		qq.setOnClickListener(itemsOnClick);
		cancel_share_tv.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dismiss();
			}});

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		
		// 设置透明背景
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// A transparent ColorDrawable gives the window a background without covering the inflated
		// layout.
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.shareAnimBottom);
		
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// The panel's top edge and the touch y are compared as offsets. Example: panelTop
				// 400 and a release at y 250 dismiss the window, while y 500 keeps it. Returning
				// true consumes every touch that reaches mMenuView.
				int panelTop = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (y < panelTop)
					{
						dismiss();
					}
				}
				return true;
			}
		});

	}
}
