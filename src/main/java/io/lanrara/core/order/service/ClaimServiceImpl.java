/*
 * Implements the claim service by handing each call to the ClaimDao bean named rcmClaimDao, so
 * queries, creation and persistence all live in that DAO. Only the four writing methods,
 * removeClaimPayment, delete and the two save overloads, are marked transactional on
 * rcmTransactionManager; every other method runs inside whatever transaction its caller has, or
 * none. The two factories that take a parent, createClaimPayment and createClaimReturnImputedFee,
 * set that parent on the new object before returning it, and neither of them saves it.
 */
package io.lanrara.core.order.service;

import io.lanrara.common.web.response.Paging;
import io.lanrara.core.order.dao.ClaimDao;
import io.lanrara.core.order.domain.Claim;
import io.lanrara.core.order.domain.ClaimItem;
import io.lanrara.core.order.domain.ClaimPayment;
import io.lanrara.core.order.domain.ClaimReason;
import io.lanrara.core.order.domain.ClaimReturn;
import io.lanrara.core.order.domain.ClaimReturnImputedFee;
import io.lanrara.core.order.domain.ClaimReturnOfferInfo;
import io.lanrara.core.order.domain.PlacedOrder;
import io.lanrara.core.order.service.type.ClaimType;
import io.lanrara.core.order.service.type.ReturnStatusType;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Resource;

import org.dalnovan.core.order.domain.OrderItem;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered under the bean name rcmClaimService, which is the name injection by name must use.
 */
@Service("rcmClaimService")
public class ClaimServiceImpl implements ClaimService {

    /**
     * Injected by name, so a bean called rcmClaimDao must exist in the context; every method here
     * depends on it.
     */
    @Resource(name = "rcmClaimDao")
    protected ClaimDao claimDao;

    @Override
    public Claim findClaimById(Long id) {
        return claimDao.findClaimById(id);
    }

    @Override
    public List<Claim> getClaimOrdersForPlacedOrder(PlacedOrder order) {
        return claimDao.getClaimOrdersForPlacedOrder(order);
    }

    /**
     * The removal runs in a transaction on rcmTransactionManager, joining one the caller already
     * has or starting its own.
     */
    @Override
    @Transactional("rcmTransactionManager")
    public void removeClaimPayment(ClaimPayment payment) {
        claimDao.removeClaimPayment(payment);
    }

    @Override
    public Claim createClaimCancel() {
        return claimDao.createClaimCancel();
    }

    @Override
    public Claim createClaimReturn() {
        return claimDao.createClaimReturn();
    }

    @Override
    public ClaimReturnOfferInfo createClaimReturnOfferInfo() {
        return claimDao.createClaimReturnOfferInfo();
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void delete(Claim claim) {
        claimDao.delete(claim);
    }

    @Override
    public int getClaimedQuantity(Long fgiId) {
        return claimDao.getClaimedQuantity(fgiId);
    }

    @Override
    public int getClaimOfferUseCount(String claimNumber, Customer customer, Long offerId, Boolean ableRestore) {
        return claimDao.getClaimOfferUseCount(claimNumber, customer, offerId, ableRestore);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public ClaimReturnOfferInfo save(ClaimReturnOfferInfo info) {
        return claimDao.save(info);
    }

    @Override
    public ClaimReturnImputedFee createClaimReturnImputedFee(ClaimReturn claim) {
        // The DAO only creates the fee; it is tied to the given return here, and nothing in this
        // method saves it.
        ClaimReturnImputedFee fee = claimDao.createClaimReturnImputedFee();
        fee.setClaimReturn(claim);
        return fee;
    }

    @Override
    public ClaimItem createClaimItem() {
        return claimDao.createClaimItem();
    }

    @Override
    public ClaimPayment createClaimPayment(Claim claim) {
        // Same pattern as the imputed fee: a new payment, its owning claim set, not saved here.
        ClaimPayment claimPayment = claimDao.createClaimPayment();
        claimPayment.setClaim(claim);
        return claimPayment;
    }

    @Override
    public ClaimReason findClaimReasonById(Long id) {
        return claimDao.findClaimReasonById(id);
    }

    @Override
    public List<ClaimReason> getClaimReasons(ClaimType claimType, boolean includeHidden, String... tags) {
        // The varargs tags reach the DAO as an array, which is empty when no tags are given.
        return claimDao.getClaimReasons(claimType, includeHidden, tags);
    }

    @Override
    public Claim findClaimByClaimNumber(String claimNumber) {
        return claimDao.findClaimByClaimNumber(claimNumber);
    }

    /**
     * Saving a claim follows the same transaction rule as the other writes.
     */
    @Override
    @Transactional("rcmTransactionManager")
    public Claim save(Claim claim) {
        return claimDao.save(claim);
    }

    @Override
    public List<ClaimReturn> getClaimReturnsByReturnStatus(ReturnStatusType returnStatusType) {
        return claimDao.getClaimReturnsByReturnStatus(returnStatusType);
    }

    @Override
    public List<Long> getClaimReturnIdsByReturnStatus(ReturnStatusType returnStatusType) {
        return claimDao.getClaimReturnIdsByReturnStatus(returnStatusType);
    }

    @Override
    public ClaimItem findClaimItemByOrderItem(OrderItem orderItem) {
        return claimDao.findClaimItemByOrderItem(orderItem);
    }

    @Override
    public List<Claim> getClaims(Customer customer, LocalDateTime startDate, LocalDateTime endDate, Paging paging) {
        return claimDao.getClaims(customer, startDate, endDate, paging);
    }

    @Override
    public Integer getClaimsCount(Customer customer, LocalDateTime startDate, LocalDateTime endDate, Paging paging) {
        return claimDao.getClaimsCount(customer, startDate, endDate, paging);
    }

    @Override
    public ClaimItem findClaimItemById(Long claimItemId) {
        return claimDao.findClaimItemById(claimItemId);
    }

}
