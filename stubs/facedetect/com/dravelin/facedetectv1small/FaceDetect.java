/*
 * Stand-in for the face-detection SDK's FaceDetect (com.dravelin.facedetectv1small), which no registry serves: only
 * its detection range b_2 (left a, top b, right c, bottom d), which DrawRectRange fills. No detector is here.
 */
package com.dravelin.facedetectv1small;

public class FaceDetect {
    public static class b_2 {
        public int a;
        public int b;
        public int c;
        public int d;
    }
}
