/*
 * Describes a priced plan with labels and amounts as strings; id defaults to "1", unselected.
 */
package app.bean

data class PayBean(var id:String="1",var name:String="",var summary:String="",var duration:String="",
                   var money:String="",var originalMoney:String="",var hot:String="",var packageId:String="",var currency:String="",
                   var selected:Boolean=false)
