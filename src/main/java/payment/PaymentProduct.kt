package payment

/** An in-app product shown in the payment list; type is "subs" for a subscription. */
data class PaymentProduct(
    val type: String,
    val productId: String,
    val paymentTypeLabel: String,
    val title: String,
    val date: String,
    val description: String,
    val buttonText: String,
    val coverUrl: String?
)
