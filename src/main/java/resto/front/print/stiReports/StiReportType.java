package resto.front.print.stiReports;

import resto.db.DataClassEntityField;
import resto.localization.enums.LocalizableName;

/**
 * Отчёты.
 */
@DataClassEntityField
public enum StiReportType implements LocalizableName {

    /**
     * Накладная доставки
     */
    DELIVERY_INVOICE("Накладная доставки"),

    /**
     * Маршрутный лист курьера
     */
    COURIER_ROUTE_LIST("Маршрутный лист курьера"),

    /**
     * Товарный чек
     */
    VAT_INVOICE("Товарный чек"),

    /**
     * Товарная накладная ТОРГ 12.
     */
    TORG_12("ТОРГ-12(фронт)"),

    /**
     * Печать стикера окончания готовки.
     */
    COOKING_COMPLETE_STICKER("Стикер окончания приготовления"),

    /**
     * Печать стикера для доставки.
     */
    DELIVERY_STICKER("Стикер доставки"),

    /**
     * Печать ценника.
     */
    PRICE_TICKET("Стикер для позиции документа"),

    /**
     * Счёт-фактура.
     */
    INVOICE_BILL("Счет-фактура(фронт)"),

    /**
     * Укороченный товарный чек
     */
    VAT_INVOICE_SHORTENED("Укороченный товарный чек(фронт)");

    StiReportType(String name) {
    }
}
