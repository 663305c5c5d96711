package free.vpn.proxy.unlimited.connectvpn.ui

import androidx.lifecycle.Observer

/**
 * 将一个Lambda函数包装为LiveData的观察者。
 *
 * 当被观察的LiveData发出新的数据时，会执行这个Lambda函数。
 * 观察者何时开始和停止监听，由`LiveData.observe(lifecycleOwner, observer)`调用时绑定的生命周期决定。
 *
 * @param T 观察的数据类型。
 * @param function 一个接收类型为`T`的参数且无返回值的函数，将在数据更新时被调用。
 */
class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T> {

    /**
     * 当关联的LiveData的值发生变化时，此方法会被自动调用。
     * @param value 新的数据值。
     */
    override fun onChanged(value: T) {
        function(value) // 执行传入的Lambda
    }

    /**
     * 重写equals，用于判断两个FunctionObserver是否相等。
     * @param other 要比较的另一个对象。
     * @return 如果两个对象是同一类型且持有相等的Lambda函数，则返回true。
     */
    override fun equals(other: Any?): Boolean {
        // Equal when they wrap the same lambda instance, so LiveData.removeObserver with a new
        // wrapper finds the registered one. Each call site creates a distinct lambda.
        return other is FunctionObserver<*> && other.function == function
    }

    /**
     * 重写hashCode，以保证equals为true的两个对象，其hashCode也相同。
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}
