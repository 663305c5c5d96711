/*
 * A callback for a tap on a list item, which is identified only by its position.
 */
package listener

interface ItemClickListener {
    fun onItemClick(position: Int)
}
