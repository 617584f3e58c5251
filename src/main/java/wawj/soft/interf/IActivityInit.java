/*
 * Three setup hooks an activity implements: wiring views and listeners, loading its data, and
 * storing values read from its launch Intent.
 */
package wawj.soft.interf;

public interface IActivityInit
{

    /**
     * 初始化控件，注册本Activity的监听器
     */
    public void initViews();

    /**
     * 初始话本Activity的数据
     */
    public void initData();

    /**
     * 解析传过来的Intent信息，并保存。
     * 保存的之前必须各自声明全局对象
     */
    public void parserIntent();
}
