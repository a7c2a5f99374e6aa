package com.km.racercarphotoframes.frames;

import com.km.racercarphotoframes.R;

public class FrameResolver {

    public static int maxSize = 1000;

    public static int getFrameResource(String frame){
        if(frame.equalsIgnoreCase("drawable://2130837826")) return R.drawable.frame_1;
        else if(frame.equalsIgnoreCase("drawable://2130837827")) return R.drawable.frame_2;
        else if(frame.equalsIgnoreCase("drawable://2130837828")) return R.drawable.frame_3;
        else if(frame.equalsIgnoreCase("drawable://2130837829")) return R.drawable.frame_4;
        else if(frame.equalsIgnoreCase("drawable://2130837830")) return R.drawable.frame_5;
        else if(frame.equalsIgnoreCase("drawable://2130837831")) return R.drawable.frame_6;
        else if(frame.equalsIgnoreCase("drawable://2130837832")) return R.drawable.frame_7;
        return 0;
    }
}
