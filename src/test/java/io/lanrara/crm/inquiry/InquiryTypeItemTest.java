/*
 * Checks that inquiry type items are stored as a parent-child tree and how their type fields are
 * written and read back. Each test does its writes and its reads in separate TransactionTemplate
 * calls on the shared EntityManager. It clears the EntityManager between them, so assertions see
 * rows loaded from the database rather than cached objects. The item helper builds an unsaved node
 * with a name, a parent and a priority.
 */
package io.lanrara.crm.inquiry;

import static org.assertj.core.api.Assertions.assertThat;

import io.lanrara.Application;
import io.lanrara.core.order.service.type.OrderType;
import io.lanrara.crm.inquiry.domain.InquiryTypeItem;
import io.lanrara.crm.inquiry.domain.InquiryTypeItemImpl;
import io.lanrara.crm.inquiry.service.type.InquiryType;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest(classes = Application.class)
class InquiryTypeItemTest {

    @Autowired
    EntityManager em;

    @Autowired
    TransactionTemplate transaction;

    @Test
    void storesATreeReadBackInPriorityOrder() {
        // Children are persisted with priorities 3, 1 and 2, so the later read shows that their
        // order comes from priority and not from insertion order.
        Long parentId = transaction.execute(status -> {
            InquiryTypeItem parent = item("Orders", null, 1);
            parent.setInquiryType(InquiryType.ORDER);
            parent.setOrderType(OrderType.RETURN);
            em.persist(parent);
            em.persist(item("Late", parent, 3));
            em.persist(item("First", parent, 1));
            em.persist(item("Second", parent, 2));
            return parent.getId();
        });

        InquiryTypeItem parent = transaction.execute(status -> {
            // Clearing the context makes find load the row afresh instead of returning the
            // instance persisted above.
            em.clear();
            InquiryTypeItem found = em.find(InquiryTypeItemImpl.class, parentId);
            // Touching the size loads the children while the transaction is still open, because
            // they are asserted after it ends.
            found.getChildInquiryTypeItems().size();
            return found;
        });

        assertThat(parent.getParentInquiryTypeItem()).isNull();
        assertThat(parent.getInquiryType()).isEqualTo(InquiryType.ORDER);
        assertThat(parent.getOrderType()).isEqualTo(OrderType.RETURN);
        assertThat(parent.getChildInquiryTypeItems()).extracting(InquiryTypeItem::getDisplayName)
                .containsExactly("First", "Second", "Late");
        // The child's back reference must resolve to the stored parent's id.
        assertThat(parent.getChildInquiryTypeItems().get(0).getParentInquiryTypeItem().getId()).isEqualTo(parentId);
    }

    @Test
    void readsAnEmptyOrUnknownStoredTypeAsCommon() {
        // A fresh item reads as COMMON with no order type before any value is set.
        InquiryTypeItem item = new InquiryTypeItemImpl();
        assertThat(item.getInquiryType()).isEqualTo(InquiryType.COMMON);
        assertThat(item.getOrderType()).isNull();

        transaction.executeWithoutResult(status -> {
            em.persist(item);
            // Flushing runs the insert first, so the native update has a row to change.
            em.flush();
            // Writes a raw column value behind JPA; after clearing, the reload must map it to
            // COMMON.
            em.createNativeQuery("update T_INQUIRY_TYPE set INQUIRY_TYPE = 'UNKNOWN' where INQ_TYPE_ID = :id")
                    .setParameter("id", item.getId()).executeUpdate();
            em.clear();
            assertThat(em.find(InquiryTypeItemImpl.class, item.getId()).getInquiryType()).isEqualTo(InquiryType.COMMON);
        });
    }

    private InquiryTypeItem item(String name, InquiryTypeItem parent, int priority) {
        InquiryTypeItem item = new InquiryTypeItemImpl();
        item.setDisplayName(name);
        item.setParentInquiryTypeItem(parent);
        item.setPriority(priority);
        return item;
    }
}
