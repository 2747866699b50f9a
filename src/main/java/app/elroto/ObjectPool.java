/*
 * Keeps a fixed-size array of Poolable objects built from a prototype. create() constructs a pool
 * and gives it a sequential id from a static counter. The constructor checks the capacity and then
 * prefills slots by calling the prototype's createInstance. The load factor decides what share of
 * the capacity is prefilled. Because the constructor prefills with 1.0, every slot is filled at
 * creation, and a setLoadFactor call made after create() does not refill anything.
 */
package app.elroto;

public class ObjectPool<T extends ObjectPool.Poolable>
{
    private int capacity; // 最大数量
    private int poolId; // 对象池索引

    private T factory; // 用于创建对象的原型
    private Object[] objects; // 池中的对象
    private float loadFactor; // 预制因子
    private int topIndex; // 当前的索引

    private static int nextPoolId = 0; // 对象池全局索引

    // 容量大小 用于创建对象的原型
    private ObjectPool(int capacity, T factory) {
        if (capacity <= 0) {
            throw new IllegalArgumentException(
                    "Object Pool must be instantiated with a capacity greater than 0!");
        }

        this.capacity = capacity;
        this.objects = new Object[capacity];
        this.topIndex = 0;
        this.factory = factory;
        this.loadFactor = 1.0f;
        this.initialize();
    }

    /**
     * capacity (容量)
     * 子类需要进行对象池化的对象
     * */
    public static synchronized ObjectPool create(int capacity, Poolable factory) {
        ObjectPool pool = new ObjectPool(capacity, factory);
        pool.poolId = nextPoolId;
        nextPoolId += 1;
        return pool;
    }

    // 初始化
    private void initialize() {
        prefill(this.loadFactor);
    }

    // 按比例预先创建对象
    private void prefill(float percentage) {
        int max = this.capacity;
        // Example: capacity 32 with percentage 0.5 gives 16 objects. Capacity 3 with 0.2 gives 0,
        // which is raised to 1, so at least one object is made.
        int newTopIndex = (int) (max * percentage);
        if (newTopIndex < 1) { // 限制小于1时固定为1，最大则是 max
            newTopIndex = 1;
        } else if (newTopIndex > max) {
            newTopIndex = max;
        }

        // 配置类对象
        for (int i = 0; i < newTopIndex; i++) {
            this.objects[i] = this.factory.createInstance();
        }

        // topIndex ends as the index of the last filled slot, e.g. 31 after filling 32 slots.
        this.topIndex = newTopIndex - 1;
    }

    // 负载因子，限制在0到1之间
    public void setLoadFactor(float loadFactor) {
        if (loadFactor > 1.0f) {
            loadFactor = 1.0f;
        } else if (loadFactor < 0.f) {
            loadFactor = 0.f;
        }
        this.loadFactor = loadFactor;
    }

    /**
     * Base type for pooled objects. Subclasses supply createInstance, which prefill calls once per
     * slot. itemId starts at DEFAULT_ID, -1.
     */
    public static abstract class Poolable {
        public static int DEFAULT_ID = -1;
        int itemId = DEFAULT_ID;

        protected abstract Poolable createInstance();
    }
}
