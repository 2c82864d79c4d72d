/*
 * Runs a resend countdown on a text button. A tap goes through a wrapper that asks the
 * SMSOnClickListener to validate, then makes the button unclickable and calls onClick. The caller
 * starts the countdown with loadDelayed, and mTimer then rewrites the text once per second until
 * it restores showText and clickability. Detaching from the window stops the timer and re-enables
 * the button.
 */
package com.elrovo.supertruck.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class SMSButton extends TextView{
	private static final String FORMATETAG = "%d";
	private boolean mAttached;
	private int delayTime = 30;
	private String showText = "获取";
	private String delayText = FORMATETAG+"秒";
	private SMSOnClickListener clickListener;
	private boolean isDelayed = false;
	private int currentDelayTime = 0;


	public SMSButton(Context context) {
		super(context);
		initView();
	}



	public SMSButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}



	public SMSButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void setDelayTimeText(int delayTime){
		setText(String.format(delayText, delayTime));
	}


	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// If validate returns false, the button stays clickable and nothing else happens.
				if(!isDelayed&&clickListener != null && clickListener.validate()){
					setClickable(false);
					clickListener.onClick();
				}
			}
		});
	}
	
	public void loadDelayed(){
		isDelayed = true;
		currentDelayTime = delayTime;
		// Needs the view attached, because getHandler is null otherwise. The first run happens at
		// once: with delayTime 30 it shows 29, then counts down by one each second to 1, and the
		// run that reaches 0 restores showText.
		getHandler().post(mTimer);
	}
	
	private void initView(){
		// Text set in XML becomes the idle label; without it the default showText stays.
		String text = getText().toString().toString().trim();
		if(text != null && !"".equals(text)){
			showText = text;
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!mAttached) {
            mAttached = true;
            // Setting the text on each attach means a countdown cut short by a detach leaves no
            // number on screen.
            setText(showText);
        }
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mAttached) {
            mAttached = false;
            isDelayed = false;
            getHandler().removeCallbacks(mTimer);
            setClickable(true);
        }
	}
	
	private Runnable mTimer = new Runnable() {
		@Override
		public void run() {
			currentDelayTime--;
			if(currentDelayTime <= 0){
				isDelayed = false;
				setClickable(true);
				setText(showText);
			}else{
				getHandler().postDelayed(mTimer, 1000);
				setDelayTimeText(currentDelayTime);
			}
		}
	};
	


	public int getDelayTime() {
		return delayTime;
	}


	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}


	public String getShowText() {
		return showText;
	}


	public void setShowText(String showText) {
		this.showText = showText;
	}


	public String getDelayText() {
		return delayText;
	}


	public void setDelayText(String start,String end) {
		// The count is inserted between start and end through the %d placeholder.
		this.delayText = start+FORMATETAG+end;
	}


	public SMSOnClickListener getSMSOnClickListener() {
		return clickListener;
	}


	public void setSMSOnClickListener(SMSOnClickListener clickListener) {
		setOnClickListener(null);
		this.clickListener = clickListener;
	}


	public interface SMSOnClickListener{
		boolean validate();
		void onClick();
	}

}
