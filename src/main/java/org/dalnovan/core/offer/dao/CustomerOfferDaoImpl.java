/*
 * Stores and queries customer offers through the platform entity manager using JPQL. Every lookup
 * matches the customer by id. The availability query also checks the linked offer's active,
 * archived and time-window state against one reading of the current time. Count queries are read
 * as Long and narrowed to Integer.
 */
package org.dalnovan.core.offer.dao;

import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.common.util.CollectionUtil;
import io.lanrara.common.web.response.Paging;
import io.lanrara.core.offer.domain.AssignableOffer;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.BooleanUtils;
import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.core.offer.domain.CustomerOfferImpl;
import org.dalnovan.core.order.service.type.OrderStatusType;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Repository;

@Repository("rcmCustomerOfferDao")
public class CustomerOfferDaoImpl implements CustomerOfferDao {

    @Resource(name = "platformEntityManager")
    protected PlatformEntityManager em;

    @Override
    public CustomerOffer create() {
        return em.create(CustomerOffer.class);
    }

    @Override
    public CustomerOffer save(CustomerOffer customerOffer) {
        return em.save(customerOffer, false);
    }

    @Override
    public void delete(CustomerOffer customerOffer) {
        // A detached instance is reloaded by its id before removal, because remove works on
        // managed entities.
        em.remove(em.contains(customerOffer) ? customerOffer : findCustomerOfferById(customerOffer.getId()));
    }

    @Override
    public CustomerOffer findCustomerOfferById(Long id) {
        return em.find(CustomerOfferImpl.class, id);
    }

    @Override
    public CustomerOffer findCustomerOffer(Customer customer, AssignableOffer assignableOffer) {
        // The customer and the assignable offer are matched by id, so detached instances work as
        // well as managed ones.
        return CollectionUtil.getElement(em.createQuery("select co from CustomerOfferImpl co where co.customer.id = :customerId "
                        + "and co.assignableOffer.id = :assignableOfferId", CustomerOffer.class)
                .setParameter("customerId", customer.getId()).setParameter("assignableOfferId", assignableOffer.getId()).getResultList());
    }

    @Override
    public List<CustomerOffer> getAvailableCustomerOffersByCustomer(Customer customer, String aliasGroup, Boolean searchPrefixOnly, Boolean forced) {
        // For example, alias group "SPRING" with searchPrefixOnly true becomes "SPRING%" and so
        // also matches "SPRING_2". If searchPrefixOnly is false or null, the group is used as it
        // stands. A null group stays null, and the query's null test then drops the alias filter.
        String aliasPattern = aliasGroup != null && BooleanUtils.isTrue(searchPrefixOnly) ? aliasGroup + "%" : aliasGroup;
        // Both the customer offer and its offer must be active, unarchived and inside their
        // windows, where a null bound leaves that side open. The current time is taken once, so
        // all four window checks compare against the same moment. A null or false forced flag
        // passes every offer. Results are ordered by assignable-offer priority, then by id.
        return em.createQuery("select co from CustomerOfferImpl co join co.assignableOffer ao join ao.offer o "
                        + "where co.customer.id = :customerId and co.active = true and co.archived = false "
                        + "and (co.availableAt is null or co.availableAt <= :now) and (co.availableUntil is null or co.availableUntil >= :now) "
                        + "and o.active = true and o.archived = false "
                        + "and (o.availableAt is null or o.availableAt <= :now) and (o.availableUntil is null or o.availableUntil >= :now) "
                        + "and (:aliasPattern is null or co.aliasGroup like :aliasPattern) "
                        + "and (:forcedOnly = false or co.forced = true or ao.forced = true) order by ao.priority, co.id", CustomerOffer.class)
                .setParameter("customerId", customer.getId()).setParameter("now", LocalDateTime.now())
                .setParameter("aliasPattern", aliasPattern).setParameter("forcedOnly", BooleanUtils.isTrue(forced)).getResultList();
    }

    @Override
    public Integer getCountDownloadedCustomerOffer(Long customerId, Long assignableOfferId) {
        // A null assignableOfferId makes the second condition true, so every customer offer of
        // that customer is counted.
        return em.createQuery("select count(co) from CustomerOfferImpl co where co.customer.id = :customerId "
                        + "and (:assignableOfferId is null or co.assignableOffer.id = :assignableOfferId)", Long.class)
                .setParameter("customerId", customerId).setParameter("assignableOfferId", assignableOfferId).getSingleResult().intValue();
    }

    @Override
    public List<CustomerOffer> getCustomerOffersByAliasGroup(Customer customer, String aliasGroup) {
        return em.createQuery("select co from CustomerOfferImpl co where co.customer.id = :customerId and co.aliasGroup = :aliasGroup "
                        + "order by co.id", CustomerOffer.class)
                .setParameter("customerId", customer.getId()).setParameter("aliasGroup", aliasGroup).getResultList();
    }

    @Override
    public Integer getCountUsesCustomerOffer(CustomerOffer customerOffer) {
        // Counts the order-offer cross references that carry this customer offer's id and whose
        // order is in submitted status. References from orders in any other status are not
        // counted.
        return em.createQuery("select count(x) from OrderOfferInfoXrefImpl x where x.customerOfferId = :customerOfferId "
                        + "and x.order.status = :status", Long.class)
                .setParameter("customerOfferId", customerOffer.getId()).setParameter("status", OrderStatusType.SUBMITTED.getType())
                .getSingleResult().intValue();
    }

    @Override
    public List<CustomerOffer> getAllCustomerOffers(Customer customer, Paging paging) {
        // Results are newest first by id, and one page is cut out using the paging offset as the
        // first row and the page size as the row limit.
        return em.createQuery("select co from CustomerOfferImpl co where co.customer.id = :customerId order by co.id desc", CustomerOffer.class)
                .setParameter("customerId", customer.getId()).setFirstResult(paging.getOffset()).setMaxResults(paging.getPageSize())
                .getResultList();
    }
}
