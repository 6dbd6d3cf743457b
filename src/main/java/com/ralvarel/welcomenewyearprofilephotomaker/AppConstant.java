package com.ralvarel.welcomenewyearprofilephotomaker;

/**
 * The frames offered on the camera screen. Category holds the thumbnails shown in the list and
 * mainimage the frame drawn over the photo, in the same order.
 */
public class AppConstant {

    public static int[] Category = {R.drawable.t1, R.drawable.t2, R.drawable.t3};

    public static int[] mainimage = {R.drawable.w1, R.drawable.w2, R.drawable.w3};
}
