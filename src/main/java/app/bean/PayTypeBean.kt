/*
 * Holds a payment method's id, logo, call type and title as required strings.
 */
package app.bean

data class PayTypeBean(var id:String, var logo:String, var callType:String, var title:String)
