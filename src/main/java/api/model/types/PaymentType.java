package api.model.types;

/**
 * The first five are incomes; the others lower the balance.
 */
public enum PaymentType {
    /**
     * Jackson fails the whole reply on a type name not listed here.
     */
    COMPLETION_PAYMENT,
    REFERRAL_PAYMENT,
    SECOND_LEVEL_PAYMENT,
    REWARD_PAYMENT,
    OTHER_PAYMENT,
    LOTTERY_FEE,
    WITHDRAWAL
}
