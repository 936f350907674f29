/*
 * Process-wide registry that loads SDK modules by class name and indexes their module objects by
 * role. registerInitializer builds each wrapper with its no-argument constructor and appends it to
 * sdkModules for lifecycle callbacks. It then files the object from getModule under the wrapper
 * class and under whichever of CoreModule, LoginListener or FacebookModule it implements.
 * getCoreModule answers only while initialized is true, and runWithLoginModule hands a platform's
 * module to a consumer.
 */
package com.raltara.andsdk.module;

import android.content.Context;
import android.util.Log;

import com.raltara.andsdk.module.callback.CoreModule;
import com.raltara.andsdk.module.callback.FacebookModule;
import com.raltara.andsdk.module.callback.LoginListener;
import com.raltara.andsdk.module.callback.ModuleMarker;
import com.raltara.andsdk.module.callback.Platform;
import com.raltara.andsdk.module.callback.SdkModule;
import com.raltara.andsdk.ui.SdkAccountUi;
import com.raltara.andsdk.utils.CommonUtils;
import com.raltara.andsdk.utils.ModuleConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 模块管理器 - 负责管理SDK的所有模块
 */
public final class ModuleManager {
    public static final ModuleManager instance = new ModuleManager();
    public final HashMap<Class<?>, Object> modulesByKey = new HashMap<>();
    /**
     * Holds every wrapper that was constructed, even when later registration steps fail.
     */
    public final ArrayList<SdkModule> sdkModules = new ArrayList<>();
    public final ArrayList<LoginListener> eventListeners = new ArrayList<>();
    public Context context;
    /**
     * Not set by registerInitializer; getCoreModule returns null while it is false.
     */
    public boolean initialized = false;
    public final HashMap<Platform, FacebookModule> loginModulesByPlatform = new HashMap<>();

    /**
     * 注册SDK模块
     * @param moduleName 模块完整类名
     */
    @SuppressWarnings("unchecked")
    public final void registerInitializer(String moduleName) {
        // lastIndexOf gives -1 when there is no dot, so the whole string is used; for a.b.Foo the
        // start is 4 and simpleName is Foo.
        int simpleNameStart = moduleName.lastIndexOf('.') + 1;
        if (simpleNameStart > moduleName.length()) {
            CommonUtils.logDebug("Invalid module path: %s", moduleName);
            return;
        }
        
        String simpleName = moduleName.substring(simpleNameStart);
        
        try {
            // Missing, abstract or inaccessible classes reach the first catch; a missing
            // no-argument constructor or one that throws reaches the generic catch.
            Class<SdkModule> clazz = (Class<SdkModule>) Class.forName(moduleName);
            SdkModule module = clazz.getDeclaredConstructor().newInstance();
            // The wrapper is added before its object is checked, so one whose getModule returns
            // null or a ModuleMarker stays in sdkModules while nothing goes into the maps.
            sdkModules.add(module);
            Object moduleObject = module.getModule();
            
            // 实现标记接口的模块不允许注册
            if (!ModuleMarker.class.isAssignableFrom(moduleObject.getClass())) {
                modulesByKey.put(clazz, moduleObject);
            } else {
                // Caught by the generic handler below and logged as a failed registration.
                throw new ClassCastException();
            }
            
            // 注册事件监听器
            if (LoginListener.class.isAssignableFrom(moduleObject.getClass())) {
                eventListeners.add((LoginListener) moduleObject);
            }
            
            // 注册登录模块
            if (FacebookModule.class.isAssignableFrom(moduleObject.getClass())) {
                // A later Facebook module replaces the earlier entry; no other platform key is
                // filled here.
                loginModulesByPlatform.put(Platform.Facebook, (FacebookModule) moduleObject);
            }
            
            // 注册核心模块
            if (CoreModule.class.isAssignableFrom(moduleObject.getClass())) {
                // The extra key lets getCoreModule find the core object whatever the wrapper class
                // is.
                modulesByKey.put(CoreModule.class, moduleObject);
            }
            
            CommonUtils.logDebug("Registered module: " + simpleName);
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            CommonUtils.logDebug("Module not available: " + simpleName);
        } catch (Exception e) {
            CommonUtils.logDebug("Failed to register module: " + simpleName + ", error: " + e.getMessage());
        }
    }

    /**
     * 执行指定登录类型的回调
     * @param type 登录类型
     * @param consumer 回调函数
     */
    public final void runWithLoginModule(Platform type, ModuleConsumer consumer) {
        // With no module stored for type, the consumer is not called and a toast is shown instead.
        if (loginModulesByPlatform.get(type) != null){
            consumer.accept(loginModulesByPlatform.get(type));
            return;
        }
        Log.e("AcmeSDK", "Login module not found for type: " + type.name());
        SdkAccountUi.showToast("未找到登入模块："+type.name());
    }

    /**
     * 获取核心模块，未初始化或不存在时返回null
     */
    public final CoreModule getCoreModule() {
        if (initialized){
            // Any key assignable to CoreModule matches, including CoreModule.class itself; if
            // several qualify, HashMap iteration order picks the result.
            for (Map.Entry<Class<?>, Object> entry : modulesByKey.entrySet()) {
                if (CoreModule.class.isAssignableFrom(entry.getKey())) {
                    return (CoreModule) entry.getValue();
                }
            }
        } else {
            CommonUtils.logDebug("ModuleManager not initialized");
        }
        return null;
    }
}
