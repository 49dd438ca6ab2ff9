package pl.ralririo.smokorder.model;

/**
 * Response of GET vat/statuses: one category (nr 2, the category the statuses are stored under)
 * with its statuses.
 */
public class VatStatusesResponse extends Category {
}
