/*
 * Describes a selectable language, defaulting to Simplified Chinese, key "cn", unselected.
 */
package app.bean

data class LanguageBean(var languageName:String="简体中文",var languageKey:String="cn",var isSelected:Boolean=false)
