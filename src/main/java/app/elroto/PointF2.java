/*
 * A float x/y point that is a Poolable. The static block sets up a pool of 32 prototype-built
 * instances and a Parcelable.Creator. createFromParcel fills a new point with two floats read in
 * x, y order.
 */
package app.elroto;

import android.os.Parcel;
import android.os.Parcelable;

public class PointF2 extends ObjectPool.Poolable {

    private static ObjectPool<PointF2> POOL;
    public static final Parcelable.Creator<PointF2> CREATOR; // 序列化对象生成器
    static {
        // The pool prefills with load factor 1.0 inside its constructor, so all 32 points exist
        // before setLoadFactor(0.5f) runs.
        POOL = ObjectPool.create(32, new PointF2(0.0f, 0.0f));
        POOL.setLoadFactor(0.5f);
        CREATOR = new Parcelable.Creator<PointF2>() {
            @Override
            public PointF2 createFromParcel(Parcel in) { // 创建实例化对象
                PointF2 point = new PointF2(0.0f, 0.0f);
                point.readFromParcel(in);
                return point;
            }

            @Override
            public PointF2[] newArray(int size) {  // 创建数组
                return new PointF2[size];
            }
        };
    }

    public float posX;
    public float posY;

    public PointF2() {

    }

    @Override
    protected ObjectPool.Poolable createInstance() {
        return new PointF2(0, 0);
    }

    /**
     * Reads posX and then posY, so the parcel must hold the two floats in that order.
     */
    public void readFromParcel(Parcel in) { // 从Parcel中读取坐标点数据
        this.posX = in.readFloat();
        this.posY = in.readFloat();
    }

    public PointF2(float posX, float posY) {
        this.posX = posX;
        this.posY = posY;
    }
}
