/*
 * Stores an order item as a JPA entity in T_ORDER_ITEM. JOINED inheritance lets subclasses keep
 * their own columns in tables joined to this one. Lombok supplies the accessors the OrderItem
 * interface asks for, while the unit price and the total are derived from the stored retail price,
 * sale price and quantity.
 */
package org.dalnovan.core.order.domain;

import io.lanrara.common.util.MoneyUtil;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.dalnovan.common.money.Money;

@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(name = "T_ORDER_ITEM")
@Getter
@Setter
public class OrderItemImpl implements OrderItem {

    @Id
    @GeneratedValue
    @Column(name = "ORDER_ITEM_ID")
    protected Long id;

    @Column(name = "NAME")
    protected String name;

    @ManyToOne(targetEntity = OrderImpl.class)
    @JoinColumn(name = "ORDER_ID")
    protected Order order;

    @Column(name = "QUANTITY")
    protected int quantity;

    @Column(name = "RETAIL_PRICE")
    protected Money retailPrice;

    @Column(name = "SALE_PRICE")
    protected Money salePrice;

    @Override
    public Money getPrice() {
        // A non-null sale price always wins, so retail 5.00 with sale 4.00 gives 4.00. When both
        // are null, the null goes to MoneyUtil.orZero instead of being returned.
        return MoneyUtil.orZero(salePrice != null ? salePrice : retailPrice);
    }

    @Override
    public Money getTotalPrice() {
        // Builds on getPrice, so a missing price never reaches multiply. Example: a price of 5.00
        // with quantity 3 gives 15.00.
        return getPrice().multiply(quantity);
    }
}
