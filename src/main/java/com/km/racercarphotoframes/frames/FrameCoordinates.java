/*
 * Static lookup from a frame drawable id to a group of float rows, each row holding four values.
 */
package com.km.racercarphotoframes.frames;

import com.km.racercarphotoframes.R;

public class FrameCoordinates {

    /**
     * Eleven groups, each with a single row of four numbers; the lookup below only reads groups 0
     * to 3.
     */
    public static float[][][] frameCoords = {
            {{240f, 432f, 0, 0}},
            {{244f, 380f, 0, 0}},
            {{240f, 430f, 0, 0}},
            {{245f, 430f, 0f, 0}},
            {{240f, 432f, 0, 0}},
            {{240f, 432f, 0, 0}},
            {{240f, 432f, 0, 0}},
            {{240f, 432f, 0, 0}},
            {{240f, 432f, 0, 0}},
            {{240f, 432f, 0, 0}},
            {{240f, 432f, 0, 0}}
    };

    /**
     * frame_4 through frame_7 all share group 3, and any other id returns null, so callers must
     * handle a missing entry. The returned array is the table's own group, so changing it changes
     * later lookups.
     */
    public static float[][] getFrameCoords(int frameResourceId){
        float[][] coords = null;

        switch(frameResourceId){
            case R.drawable.frame_1:
                coords = frameCoords[0];
                break;

            case R.drawable.frame_2:
                coords = frameCoords[1];
                break;

            case R.drawable.frame_3:
                coords = frameCoords[2];
                break;

            case R.drawable.frame_4:
                coords = frameCoords[3];
                break;

            case R.drawable.frame_5:
                coords = frameCoords[3];
                break;

            case R.drawable.frame_6:
                coords = frameCoords[3];
                break;

            case R.drawable.frame_7:
                coords = frameCoords[3];
                break;
        }

        return coords;
    }

}
