/*
 * Builds the fixed side-menu entries, each pairing a label with a drawable and a red-point flag,
 * and returns them in one list kept by this instance.
 */
package com.drademex.view.slide;

import com.drademex.config.AppConfig;
import com.drademex.entity.SlideEntity;
import com.drademex.projector.R;

import java.util.ArrayList;

public class FragParsenter {
	ArrayList<SlideEntity> lists=null;
	public FragParsenter() {
		lists=new ArrayList<SlideEntity>();
	}
	
	public ArrayList<SlideEntity> getFragNameList(){
		// Clearing first keeps repeated calls from duplicating entries; every caller gets the same
		// list object, refilled in place.
		lists.clear();
		lists.add(new SlideEntity("扫一扫", R.drawable.pop_shaoyishao, false));
		
		lists.add(new SlideEntity("设置", R.drawable.fra_set_up,false));
		// Only this entry's red-point flag follows AppConfig.ISNEEDUP; the others are always
		// false.
		if(AppConfig.ISNEEDUP){
			lists.add(new SlideEntity("关于", R.drawable.fra_find_up,true));
		}else{
			lists.add(new SlideEntity("关于", R.drawable.fra_find_up,false));
		}
		lists.add(new SlideEntity("多屏互动", R.drawable.multi_screen, false));
		return lists;
	}
}
