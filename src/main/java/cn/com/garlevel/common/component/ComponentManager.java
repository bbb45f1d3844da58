/*
 * Holds one shared instance that turns component ids into explicit intents and fragment instances.
 * init reads common_components/config.xml from the assets through ComponentConfig and keeps its
 * three maps along with the Application, whose package name is paired with each stored full class
 * name to address the target, so every other method relies on init having run. Each lookup returns
 * quietly, or returns null, when the id is empty, the map is missing or the id is not in it.
 * Caller-supplied maps are copied into intent extras or fragment arguments according to each
 * value's type.
 */
package cn.com.garlevel.common.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.com.garlevel.common.utils.ToastAlone;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 组件化的管理类:维持单例的管理类
 *  1,通过id值启动Activity,获取Fragment,操作Service
 */

public class ComponentManager {
    private Application application;
    private HashMap<String,Component> activityMap;
    private HashMap<String,Component> fragmentMap;
    private HashMap<String,Component> serviceMap;

    /**
     * Created when the class loads, so getInstance never returns null; the maps and the
     * application stay null until init is called.
     */
    private static ComponentManager ourInstance = new ComponentManager();

    public static ComponentManager getInstance() {
        return ourInstance;
    }

    private ComponentManager() {
    }

    /**
     * 初始化方法
     * 初始化数据
     * 解析配置文件,获取数据
     */
    public void init(Application context){
        this.application = context;
        // Parsing runs synchronously here, so the maps are ready as soon as init returns.
        ComponentConfig config = new ComponentConfig(context, "common_components/config.xml");
        config.parserConfig();
        activityMap = config.loadActivity();
        fragmentMap = config.loadFragment();
        serviceMap = config.loadService();
    }

    /**
     * 通过ID值,启动Activity
     * @param id
     */
    public void startActivity(Activity activity,String id,HashMap<String,Object> map, int flag){
        if(TextUtils.isEmpty(id)){
            return;
        }
        if(activityMap==null||!activityMap.containsKey(id)){
            return;
        }
        Component component = activityMap.get(id);
        Intent intent = new Intent();
        intent.setClassName(application.getPackageName(),component.fullName);

        // Only Integer, String, Boolean and Long values are copied as extras; an entry of any
        // other type, or a null value, is skipped without error.
        if(map!=null){
            for (String item : map.keySet()) {
                Object obj = map.get(item);
                if(obj instanceof Integer){
                    intent.putExtra(item,(int)obj);
                }
                if(obj instanceof String){
                    intent.putExtra(item,(String)obj);
                }

                if(obj instanceof Boolean){
                    intent.putExtra(item,(boolean)obj);
                }

                if(obj instanceof Long){
                    intent.putExtra(item,(Long)obj);
                }
            }
        }

        // Integer.MIN_VALUE means no flags and is what the shorter overloads pass; any other
        // value, including 0, is added to the intent.
        if (Integer.MIN_VALUE != flag) {
            intent.addFlags(flag);
        }

        try {
            // A failure to start, such as a class the app does not declare, is printed and
            // reported with a short toast instead of being thrown.
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastAlone.showShort("未找到此模块");
        }
    }

    /**
     * 通过ID值,从Fragment启动Activity并等待结果
     * @param fragment
     * @param id
     * @param map
     * @param flag
     * @param requestCode
     */
    public void startActivityForResult(Fragment fragment,String id, HashMap<String,Object> map, int flag, int requestCode) {
        if(TextUtils.isEmpty(id)){
            return;
        }
        if(activityMap==null||!activityMap.containsKey(id)){
            return;
        }
        Component component = activityMap.get(id);
        Intent intent = new Intent();
        intent.setClassName(application.getPackageName(),component.fullName);

        // Only Integer, String and Boolean values become extras here; Long and other types are
        // dropped.
        if(map!=null){
            for (String item : map.keySet()) {
                Object obj = map.get(item);
                if(obj instanceof Integer){
                    intent.putExtra(item,(int)obj);
                }
                if(obj instanceof String){
                    intent.putExtra(item,(String)obj);
                }

                if(obj instanceof Boolean){
                    intent.putExtra(item,(boolean)obj);
                }
            }
        }

        if (Integer.MIN_VALUE != flag) {
            intent.addFlags(flag);
        }

        // The result comes back to this fragment's onActivityResult with requestCode; no exception
        // is caught here.
        fragment.startActivityForResult(intent, requestCode);
    }
    /**
     * 通过ID值,启动Activity
     * @param id
     */
    public void startActivity(Activity activity,String id){
        // Delegates with no extras and the no-flag marker.
        startActivity(activity,id,null,Integer.MIN_VALUE);
    }

    /**
     * 通过ID值,启动Activity
     * @param id
     */
    public void startActivity(Activity activity,String id,HashMap<String,Object> map){
        startActivity(activity,id,map,Integer.MIN_VALUE);
    }



    /**
     * 通过ID值,获取Fragment对象
     * @param id
     * @return
     */
    public Fragment loadFragment(String id){
        return loadFragment(id, null);
    }

    public Fragment loadFragment(String id, HashMap<String,Object> map){
        if(TextUtils.isEmpty(id)){
            return null;
        }
        if(fragmentMap==null||!fragmentMap.containsKey(id)){
            return null;
        }
        Component component = fragmentMap.get(id);
        // Builds the fragment by reflection from the stored full class name, using the Application
        // as context.
        Fragment fragment = Fragment.instantiate(application,component.fullName);
        Bundle bundle = new Bundle();

        if(map!=null){
            for (String item : map.keySet()) {
                Object obj = map.get(item);
                if(obj instanceof Integer){
                    bundle.putInt(item,(int)obj);
                }
                if(obj instanceof String){
                    bundle.putString(item,(String)obj);
                }

                if(obj instanceof Boolean){
                    bundle.putBoolean(item,(boolean)obj);
                }

                // Integer, String and Boolean also implement Serializable, so each of those is
                // written a second time under the same key by putSerializable, which replaces the
                // first entry; other Serializable values such as Long are stored only here.
                if(obj instanceof Serializable){
                    bundle.putSerializable(item,(Serializable)obj);
                }
            }
        }

        // An empty bundle is still attached when no map is given, so the returned fragment always
        // has arguments.
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 通过id值,启动Service
     * @param context 上下文
     * @param id   组件的id
     */
    public void startService(Context context,String id){
        if(TextUtils.isEmpty(id)){
            return;
        }
        if(serviceMap==null||!serviceMap.containsKey(id)){
            return;
        }
        Component component = serviceMap.get(id);
        Intent intent = new Intent();
        // The intent only names the class inside this app's package, and no extras are ever added
        // for services.
        intent.setClassName(application.getPackageName(),component.fullName);
        context.startService(intent);
    }

    /**
     * 通过id值,关闭Service
     * @param context 上下文
     * @param id
     */
    public void stopService(Context context,String id){
        if(TextUtils.isEmpty(id)){
            return;
        }
        if(serviceMap==null||!serviceMap.containsKey(id)){
            return;
        }
        Component component = serviceMap.get(id);
        Intent intent = new Intent();
        intent.setClassName(application.getPackageName(),component.fullName);
        // Uses the same id lookup as startService, so the id must match the one used to start the
        // service.
        context.stopService(intent);
    }
}
