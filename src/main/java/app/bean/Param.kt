/*
 * Holds seven read-only strings: app id, nonce, package, partner, prepay id, sign, timestamp.
 */
package app.bean

data class Param(val appId: String,val nonceStr: String,val packageValue: String,val partnerId: String,val prepayId: String,val sign: String,val timeStamp: String)
