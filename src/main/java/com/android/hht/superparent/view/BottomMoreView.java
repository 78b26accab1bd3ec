/*
 * Inflates a popup layout with up, centre, down and cancel buttons and reports each button's click
 * to one registered listener by view id. The inflated layout returned by getView is what callers
 * show, since this View itself holds no children. Callers then adjust the three option buttons
 * with setMoreText, setMoreUnClick and setVisibility.
 */
package com.android.hht.superparent.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.android.hht.superparent.R;

public class BottomMoreView extends View implements android.view.View.OnClickListener{

	private View mView;
	private Button upBtn, centreBtn, downBtn,cancelBtn;
	private MoreClickListener clickListener;
	
	public BottomMoreView(Context context) {
		super(context);

		// The layout is inflated without a parent, so it stays detached until the caller adds it
		// somewhere.
		mView = LayoutInflater.from(context).inflate(R.layout.slip_more_window, null);
		upBtn = (Button) mView.findViewById(R.id.slip_more_upbtn);
		centreBtn = (Button) mView.findViewById(R.id.slip_more_centrebtn);
		downBtn = (Button) mView.findViewById(R.id.slip_more_downbtn);
		cancelBtn=(Button)mView.findViewById(R.id.slip_more_cancelbtn);
		
		upBtn.setOnClickListener(this);
		centreBtn.setOnClickListener(this);
		downBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}
	
	public View getView(){
		return mView;
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive before a listener is set are ignored; the cancel button reports
		// R.id.slip_more_cancelbtn.
		if(clickListener != null)
			clickListener.moreClickListener(v.getId());
	}
	
	public void setMoreClickListener(MoreClickListener l) {
		clickListener = l;
	}
	
	public void setMoreTextColor(){
		
	}
	
	
	/**
	 * 设置内容文字，如果传入内容null，则隐藏对应按钮
	 */
	public void setMoreText(String up,String centre,String down){
		// A hidden button is never shown again here, so a later non-null text only relabels it.
		if(up==null){
			upBtn.setVisibility(View.GONE);
		}else{
			upBtn.setText(up);
		}
		
		if(centre==null){
			centreBtn.setVisibility(View.GONE);
		}else{
			centreBtn.setText(centre);
		}
		
		if(down==null){
			downBtn.setVisibility(View.GONE);
		}else{
			downBtn.setText(down);
		}
	}
	
	/**
	 * A true flag stops that button's clicks and greys its text; a false flag leaves the button
	 * unchanged.
	 */
	public void setMoreUnClick(boolean up, boolean center, boolean down) {
	    if(up) {
	        upBtn.setClickable(false);
	        upBtn.setTextColor(getResources().getColor(R.color.gray8a));
	    }
	    if(center) {
	        centreBtn.setClickable(false);
	        centreBtn.setTextColor(getResources().getColor(R.color.gray8a));
	    }
	    if(down) {
	        downBtn.setClickable(false);
	        downBtn.setTextColor(getResources().getColor(R.color.gray8a));
	    }
	}
	
	/**
	 * Only the down and cancel buttons stay visible after this call.
	 */
	public void setVisibility(){
		upBtn.setVisibility(View.GONE);
		centreBtn.setVisibility(View.GONE);
		downBtn.setBackgroundResource(R.drawable.b_top_line);
	}

	public interface MoreClickListener {
	    public void moreClickListener(int id);
	}
}
