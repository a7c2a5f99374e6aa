package com.km.racercarphotoframes.frames;

import com.km.racercarphotoframes.R;

public class FrameResolver {

    public static int maxSize = 1000;

    /**
     * Compares case-insensitively against frame_1 to frame_7 in order and returns 0 when nothing
     * matches. A null frame throws NullPointerException at the first comparison.
     */
    public static int getFrameResource(String frame){
        if(frame.equalsIgnoreCase("drawable://" + R.drawable.frame_1)) return R.drawable.frame_1;
        else if(frame.equalsIgnoreCase("drawable://" + R.drawable.frame_2)) return R.drawable.frame_2;
        else if(frame.equalsIgnoreCase("drawable://" + R.drawable.frame_3)) return R.drawable.frame_3;
        else if(frame.equalsIgnoreCase("drawable://" + R.drawable.frame_4)) return R.drawable.frame_4;
        else if(frame.equalsIgnoreCase("drawable://" + R.drawable.frame_5)) return R.drawable.frame_5;
        else if(frame.equalsIgnoreCase("drawable://" + R.drawable.frame_6)) return R.drawable.frame_6;
        else if(frame.equalsIgnoreCase("drawable://" + R.drawable.frame_7)) return R.drawable.frame_7;
        return 0;
    }
}
