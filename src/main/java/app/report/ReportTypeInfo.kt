/*
 * Holds one report category: its description and numeric type.
 */
package app.report

data class ReportTypeInfo(
    val desc: String,
    val type: Int
)
