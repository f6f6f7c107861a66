/*
 * Contract for objects that reload their data and reset state.
 */
package app.util3

interface Refreshable {
    /**
     * 刷新数据
     */
    fun refresh()


    fun onReset()
}
