/*
 * Computes tax on a withdrawal from its running total with the amount already declared. Totals up
 * to 800 pay nothing, the part between 800 and 4000 pays 20%, the part above 4000 pays 16%, and
 * non-positive totals pay 0.
 */
package app.util3

/**
 * 按累计金额分段计算税费
 */
class TaxCalculator {

    companion object {
        /**
         * 计算税费
         * @return 应缴税费
         */
        fun calculateTax(withdrawal: Double, amountDeclared: Double): Double {
            val amount = amountDeclared + withdrawal
            val tax: Double
            if (amount > 0 && 800 >= amount) {
                tax = 0.0
            } else if (amount > 800 && 4000 >= amount) {
                tax = if (amountDeclared > 800) {
                    withdrawal * 0.2
                } else {
                    (amount - 800) * 0.2
                }
            } else if (amount > 4000) {
                // Example: declared 500 with withdrawal 4500 gives (5000 − 4000) × 0.16 + 3200 ×
                // 0.2 = 800.
                tax = if (amountDeclared > 4000) {
                    withdrawal * 0.16
                } else if (amountDeclared > 800) {
                    (amount - 4000) * 0.16 + (4000 - amountDeclared) * 0.2
                } else {
                    (amount - 4000) * 0.16 + (4000 - 800) * 0.2
                }
            } else {
                tax = 0.0
            }
            return tax
        }
    }
}
