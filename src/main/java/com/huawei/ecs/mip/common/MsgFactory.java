/*
 * Keeps a process-wide registry from integer message ids to message classes, and builds new
 * message objects from it. Every public static method goes through instance(), which creates the
 * single factory on first use. destroy() clears the map and drops the instance, so the next call
 * starts with an empty registry. Registration gets a MsgId from the class, from a given id, or
 * from a type and code pair. It stores the class under that id's integer value, replacing any
 * class already there. The dump methods walk the sorted map and instantiate each class to write it
 * out as XML, JSON or through a Dumper.
 */
package com.huawei.ecs.mip.common;

import com.huawei.ecs.mtk.base.FileOutStream;
import com.huawei.ecs.mtk.log.Logger;
import com.huawei.ecs.mtk.util.DumpObj;
import com.huawei.ecs.mtk.util.Dumper;
import com.huawei.ecs.mtk.util.Util;

import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 消息类工厂
 * <p>
 * 该类单件模式, 通过instance()方法获取单件实例, 不支持子类化;
 * <p>
 * 实现说明: 该工厂维护一个消息类Map, 消息ID为key, 消息类信息(Class)为val;<br>
 * 注册方法通过消息ID标识Map的节点, 如果该节点存在, 则会覆盖原有的value值;
 *
 */
public class MsgFactory extends DumpObj {
    // 本类实例
    private static volatile MsgFactory instance_ = null;

    // 消息ID到消息类的映射
    private SortedMap<Integer, Class<? extends BaseMsg>> classes_ = Collections
            .synchronizedSortedMap(new TreeMap<Integer, Class<? extends BaseMsg>>());

    /**
     * 获取本类实例(双重检查锁定)
     *
     * @return MsgFactory实例
     */
    public static MsgFactory instance() {
        // The first check runs without the lock, so calls after start-up skip synchronization; the
        // volatile field lets other threads see the published instance.
        if (instance_ == null) {
            synchronized (MsgFactory.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating a factory.
                if (instance_ == null) {
                    Logger.debug("startup");
                    instance_ = new MsgFactory();
                }
            }
        }

        return instance_;
    }

    /**
     * 销毁
     */
    public static void destroy() {
        // Locks on the same class object as instance(), so destroy cannot interleave with the
        // creation step.
        synchronized (MsgFactory.class) {
            if (instance_ != null) {
                // The map is cleared before the reference is dropped, so a caller still holding
                // the old instance sees no registered classes.
                instance_.unregisterAllClasses_i();
                instance_ = null;

                Logger.debug("shutdown");
            }
        }
    }

    /**
     * @return 消息类数目
     */
    public static int size() {
        // Calling this after destroy() creates a fresh, empty factory and returns 0.
        return instance().size_i();
    }

    /**
     * 注册消息类
     * <p>
     * 消息ID将通过消息类获取
     *
     * @param _cls Class
     */
    public static <T extends BaseMsg> void registerClass(Class<T> _cls) {
        instance().registerOneClass(_cls);
    }

    /**
     * 注册消息类
     * <p>
     * 使用指定的消息ID注册消息类
     *
     * @param _mid 消息ID
     * @param _cls Class
     */
    public static <T extends BaseMsg> void registerClass(MsgId _mid, Class<T> _cls) {
        instance().registerOneClass(_mid, _cls);
    }

    /**
     * 注册消息类
     * <p>
     * 将通过创建MsgId, 来注册消息类
     *
     * @param mt  消息大类
     * @param cc  消息码
     * @param _cls Class&lt;Msg&gt;
     */
    public static <T extends BaseMsg> void registerClass(MsgType mt, CmdCode cc, Class<T> _cls) {
        instance().registerOneClass(mt, cc, _cls);
    }

    /**
     * 注销消息类
     * <p>
     * 消息ID将通过消息类获取
     *
     * @param _cls Class
     */
    public static <T extends BaseMsg> void unregisterClass(Class<T> _cls) {
        instance().unregisterOneClass(_cls);
    }

    /**
     * 注销消息类
     * <p>
     * 使用指定的消息ID注销消息类
     *
     * @param _mid 消息ID
     * @param _cls Class
     */
    public static <T extends BaseMsg> void unregisterClass(MsgId _mid, Class<T> _cls) {
        instance().unregisterOneClass(_mid, _cls);
    }

    /**
     * 注销消息类
     * <p>
     * 将通过创建MsgId, 来注销消息类
     *
     * @param mt  消息大类
     * @param cc  消息码
     * @param _cls Class&lt;Msg&gt;
     */
    public static <T extends BaseMsg> void unregisterClass(MsgType mt, CmdCode cc, Class<T> _cls) {
        instance().unregisterOneClass(mt, cc, _cls);
    }

    /**
     * 注销所有消息类
     */
    public static void unregisterAllClasses() {
        instance().unregisterAllClasses_i();
    }

    /**
     * 创建消息实例
     *
     * @param _cls 消息类
     * @return null表示找不到消息类
     */
    public static <T extends BaseMsg> T createMessage(Class<T> _cls) {
        return instance().createOneMessage(_cls);
    }

    /**
     * 创建消息实例
     * <p>
     * 实现说明: 根据消息ID来获取对应消息类, 如果找不到匹配项, 则返回null;
     *
     * @param _msgid 消息ID
     * @return null表示找不到消息类
     */
    public static BaseMsg createObject(MsgId _msgid) {
        return instance().createOneObject(_msgid);
    }

    /*
     * 私有化构造方法
     */
    private MsgFactory() {
    }

    /*
     * 消息类数目
     */
    private int size_i() {
        return classes_.size();
    }

    /*
     * 注册消息类
     */
    private <T extends BaseMsg> void registerOneClass(Class<T> _cls) {
        // If MsgId.from gives null, the overload below logs a warning and stores nothing.
        MsgId mid = MsgId.from(_cls);
        registerOneClass(mid, _cls);
    }

    /*
     * 注册消息类
     */
    private <T extends BaseMsg> void registerOneClass(MsgType mt, CmdCode cc, Class<T> _cls) {
        MsgId mid = new MsgId(mt, cc);
        registerOneClass(mid, _cls);
    }

    /*
     * 注册消息类
     */
    private <T extends BaseMsg> void registerOneClass(MsgId mid, Class<T> _cls) {
        if (mid != null) {
            Logger.beginVerbose().p("registering ").p(_cls.getName()).end();

            // Keyed by the integer value, so two MsgId objects with equal values share one slot
            // and a later registration replaces the earlier class.
            classes_.put(mid.getValue(), _cls);
        }
        else {
            Logger.beginWarn().p("unknown ").p(_cls.getName()).end();
        }
    }

    /*
     * 注销消息类
     */
    private <T extends BaseMsg> void unregisterOneClass(Class<T> _cls) {
        MsgId mid = MsgId.from(_cls);
        unregisterOneClass(mid, _cls);
    }

    /*
     * 注销消息类
     */
    private <T extends BaseMsg> void unregisterOneClass(MsgType mt, CmdCode cc, Class<T> _cls) {
        MsgId mid = new MsgId(mt, cc);
        unregisterOneClass(mid, _cls);
    }

    /*
     * 注销消息类
     */
    private <T extends BaseMsg> void unregisterOneClass(MsgId mid, Class<T> _cls) {
        // A null id is skipped without any log line, unlike registration, which warns.
        if (mid != null) {
            Logger.beginVerbose().p("unregistering ").p(_cls.getName()).end();

            // Removes whatever class is stored under this id; _cls is used here only for the log
            // line.
            classes_.remove(mid.getValue());
        }
    }

    /*
     * 注销所有消息类
     */
    private void unregisterAllClasses_i() {
        Logger.debug("clear classes");

        classes_.clear();
    }

    /**
     * 创建消息实例
     * <p>
     * 实现说明: 消息类有消息ID时按已注册的类创建, 否则直接实例化该类;
     *
     * @param _cls 消息类
     * @return null表示找不到消息类
     */
    private <T extends BaseMsg> T createOneMessage(Class<T> _cls) {
        MsgId mid = MsgId.from(_cls);

        // A class that resolves to an id is built from whatever class is registered under that id,
        // and gives null when nothing is registered. A class without an id is instantiated
        // directly, without the map.
        return (mid != null) ? (T) this.createOneObject(mid) : Util.createInstance(_cls);
    }

    /*
     * 创建one消息实例
     */
    private BaseMsg createOneObject(MsgId _msgid) {
        // Looks up by the id's integer value, the same key used at registration; an unregistered
        // id returns null.
        Class<? extends BaseMsg> cls = classes_.get(_msgid.getValue());
        return (cls != null) ? Util.createInstance(cls) : null;
    }

    public void dump(FileOutStream fos) {
        // The sorted map yields classes in ascending id order, so the output is ordered by id.
        for (Class<? extends BaseMsg> cls : classes_.values()) {
            BaseMsg o = Util.createInstance(cls);
            // Unknown and internal messages are instantiated but left out of the output.
            if (o.getMsgClass() == MsgClass.MC_Unknown || o.getMsgClass() == MsgClass.MC_Internal) {
                continue;
            }

            Logger.begin().p(o.getClassName()).end();

            fos.print("<!-- id(");
            fos.print(o.getMsgId().toString());
            fos.print(") class(");
            fos.print(o.getClassName());
            fos.print(") -->");

            String xml = o.toXml(15, 1, 1);
            fos.println(xml);
        }
    }

    public void dumpJson(FileOutStream fos) {
        fos.println('{');

        boolean first = true;
        for (Class<? extends BaseMsg> cls : classes_.values()) {
            BaseMsg o = Util.createInstance(cls);
            if (o.getMsgClass() == MsgClass.MC_Unknown || o.getMsgClass() == MsgClass.MC_Internal) {
                continue;
            }

            Logger.begin().p(o.getClassName()).end();

            String json = o.toJson(15, 1);

            // The flag puts a comma and line break before every entry except the first, so there
            // is no trailing comma; with no eligible classes only the braces are written.
            if (first) {
                first = false;
            }
            else {
                fos.print(',').println();
            }

            fos.print("    ");
            fos.print(o.getClassName()).print(" : ");
            fos.print(json);
        }

        fos.println();
        fos.println('}');
    }

    /* (non-Javadoc)
     * @see com.huawei.ecs.mtk.util.DumpObj#dump(com.huawei.ecs.mtk.util.Dumper)
     */
    @Override
    public void dump(Dumper os) {
        os.enter(this);

        // Unlike the two file dumps, this one includes every registered class, unknown and
        // internal ones too.
        for (Class<? extends BaseMsg> cls : classes_.values()) {
            BaseMsg o = Util.createInstance(cls);
            os.write(o.getClassName(), o);
        }

        os.leave();
    }
}
