package com.mireVo;

public class MyUtil{
    /**
     * Rounds to r decimal places, with any r <= 1 treated as 1. Example: (1.25f, 1) scales to
     * 12.5, rounds up to 13 and returns 1.3.
     */
    public static float roundFloat (float d, int r){
        int c = 10;
        for (int i=1;i<r;i++){
            c=c*10;
        }
        // scale, then round up when the dropped fraction is at least one half
        double scaled = d * c;
        // The whole part is taken downwards, so negative halves do not round away. For example,
        // -1.25 with r = 1 gives -1.2 and -1.26 gives -1.3.
        double whole = Math.floor(scaled);
        if (scaled - whole >= 0.5) {
            whole += 1.0;
        }
        return (float) whole / c;
    }

}
