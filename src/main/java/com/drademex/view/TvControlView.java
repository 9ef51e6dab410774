/*
 * Sets a parent view's background to match which of six volume or direction buttons inside it
 * gained or lost focus. The pad then shows a single highlighted state. Any other view id falls
 * through both switches, so the background is left unchanged.
 */
package com.drademex.view;

import android.view.View;

import com.drademex.projector.R;

/** 语音控制样式变化处理*/
public class TvControlView {
	public static void ChangeStyle(View parent,View view,boolean hasFocuse){
		// On focus, each button picks its own pressed drawable, for example the up button gives
		// the pad its up-highlighted background.
		if(hasFocuse){
			switch (view.getId()) {
			case R.id.btn_voice_requ:
				parent.setBackgroundResource(R.drawable.voice_dec__down_bg);
			break;
			case R.id.btn_voice_add:
				parent.setBackgroundResource(R.drawable.voice_inc_down_bg);
			break;
			case R.id.btn_tv_up:
				parent.setBackgroundResource(R.drawable.director_up);
			break;
			case R.id.btn_tv_left:
				parent.setBackgroundResource(R.drawable.director_left);
			break;
			case R.id.btn_tv_right:
				parent.setBackgroundResource(R.drawable.director_right);
			break;
			case R.id.btn_tv_down:
				parent.setBackgroundResource(R.drawable.director_down);
			break;
			}
		}else{
			// On focus loss, both volume buttons share one resting drawable and all four direction
			// buttons share another, so the resting look does not depend on which button lost
			// focus.
			switch (view.getId()) {
			case R.id.btn_voice_requ:
				parent.setBackgroundResource(R.drawable.voice_normal_bg);
			break;
			case R.id.btn_voice_add:
				parent.setBackgroundResource(R.drawable.voice_normal_bg);
			break;
			case R.id.btn_tv_up:
				parent.setBackgroundResource(R.drawable.director_normal);
			break;
			case R.id.btn_tv_left:
				parent.setBackgroundResource(R.drawable.director_normal);
			break;
			case R.id.btn_tv_right:
				parent.setBackgroundResource(R.drawable.director_normal);
			break;
			case R.id.btn_tv_down:
				parent.setBackgroundResource(R.drawable.director_normal);
			break;
			}
		}
	}
}
