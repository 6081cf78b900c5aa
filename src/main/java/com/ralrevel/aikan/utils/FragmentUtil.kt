/*
 * Turns a fully qualified class name into a new Fragment by reflection, and returns null instead
 * of throwing when the class is missing, is not a Fragment, or cannot be constructed.
 */
package com.ralrevel.aikan.utils

import androidx.fragment.app.Fragment

class FragmentUtil {
    /**
     * 根据完整的Fragment类名字符串动态实例化Fragment对象
     *
     * @param className Fragment的完整类名
     * @return 实例化后的Fragment，如果出错则返回null
     */
    fun getFragmentFromString(className: String): Fragment? {
        var fragment: Fragment? = null
        try {
            // 1. 检查类是否是Fragment的子类
            val fragmentClass = Fragment::class.java
            val actualClass = Class.forName(className)
            if (!fragmentClass.isAssignableFrom(actualClass)) {
                // This is caught by the final catch below, so a class that is not a Fragment also
                // ends in a null result.
                throw IllegalArgumentException("Class $className is not a subclass of Fragment")
            }

            // 2. 获取Fragment的无参构造函数
            val constructor = actualClass.getDeclaredConstructor()

            // 3. 通过构造函数创建实例
            fragment = constructor.newInstance() as Fragment
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: Exception) { // 捕获其他可能的异常，如空指针等
            // This also covers a class without a no-argument constructor, whose constructor lookup
            // throws NoSuchMethodException.
            e.printStackTrace()
        }

        return fragment
    }
}
