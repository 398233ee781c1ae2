/*
 * Manages offers assigned to customers, mostly by delegating lookups, counts and saves to the
 * customer offer DAO. assignOfferToCustomer refuses duplicates and enforces the assignable offer's
 * download limit before saving a new record. getAllCustomerOfferInfos counts a customer's offers,
 * sets up paging, then fetches one page and gives each offer a status from its use count, the
 * offer service's usage threshold, and an availability window merged from the offer and the
 * customer offer. Every method that saves or deletes runs in an rcmTransactionManager transaction.
 */
package io.lanrara.core.offer.service;

import io.lanrara.common.util.LocalDateTimeUtil;
import io.lanrara.common.web.response.Paging;
import io.lanrara.core.offer.domain.AssignableOffer;
import io.lanrara.core.offer.domain.dto.AssignOfferResultDTO;
import io.lanrara.core.offer.service.exception.CustomerOfferException;
import io.lanrara.core.offer.service.type.CustomerOfferErrorType;
import io.lanrara.core.order.service.dto.CustomerOfferInfoDTO;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.dalnovan.core.offer.dao.CustomerOfferDao;
import org.dalnovan.core.offer.domain.CustomerOffer;
import org.dalnovan.core.offer.domain.Offer;
import org.dalnovan.core.offer.service.OfferService;
import org.dalnovan.core.offer.service.type.OfferValidateType;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("rcmCustomerOfferService")
public class CustomerOfferServiceImpl implements CustomerOfferService {

    @Resource(name = "rcmCustomerOfferDao")
    protected CustomerOfferDao customerOfferDao;

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Resource(name = "blOfferService")
    protected OfferService offerService;

    @Override
    public CustomerOffer findCustomerOfferById(Long id) {
        return customerOfferDao.findCustomerOfferById(id);
    }

    @Override
    public CustomerOffer findCustomerOffer(Customer customer, AssignableOffer assignableOffer) {
        return customerOfferDao.findCustomerOffer(customer, assignableOffer);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void invalidate(CustomerOffer customerOffer) {
        // Only clears the active flag and leaves archived as it is, unlike restore, which clears
        // archived as well.
        customerOffer.setActive(false);
        customerOfferDao.save(customerOffer);
    }

    @Override
    @Transactional("rcmTransactionManager")
    public void restore(CustomerOffer customerOffer) {
        customerOffer.setArchived(false);
        customerOffer.setActive(true);
        customerOfferDao.save(customerOffer);
    }

    @Override
    public List<CustomerOffer> getAvailableCustomerOffers(Customer customer, String aliasGroup, Boolean searchPrefixOnly, Boolean forced) {
        return customerOfferDao.getAvailableCustomerOffersByCustomer(customer, aliasGroup, searchPrefixOnly, forced);
    }

    @Override
    public List<CustomerOffer> getAvailableCustomerOffers(Customer customer) {
        // Passes null for every filter argument; getForcedCustomerOffers differs only by passing
        // true for forced.
        return getAvailableCustomerOffers(customer, null, null, null);
    }

    @Override
    public List<CustomerOffer> getForcedCustomerOffers(Customer customer) {
        return getAvailableCustomerOffers(customer, null, null, true);
    }

    @Override
    @Transactional(value = "rcmTransactionManager", rollbackFor = {CustomerOfferException.class})
    public CustomerOffer assignOfferToCustomer(Long customerId, AssignableOffer ao, String aliasGroup, String marketingMessage, LocalDateTime availableAt, LocalDateTime availableUntil) throws CustomerOfferException {

        // An unknown customer id makes the method return null rather than throw.
        Customer customer = customerService.readCustomerById(customerId);
        if (customer != null) {
            // Only one customer offer may exist per customer and assignable offer; an existing one
            // raises ALREADY_EXIST.
            CustomerOffer customerOffer = customerOfferDao.findCustomerOffer(customer, ao);
            if (customerOffer != null) {
                throw new CustomerOfferException(CustomerOfferErrorType.ALREADY_EXIST);
            }
            // The record is created before the download limit check, but the transaction rolls
            // back on CustomerOfferException, so a limit failure does not keep it.
            customerOffer = customerOfferDao.create();
            customerOffer.setCustomer(customer);
            if (ao.getMaxDownloadCount() != null) {
                Integer downloadedCount = getCountDownloadedCustomerOffer(customer.getId(), ao.getId());
                // A null maximum means no limit. With a maximum of 3, a count of 3 throws and a
                // count of 2 lets the assignment go ahead.
                if (ao.getMaxDownloadCount().intValue() <= downloadedCount.intValue()) {
                    throw new CustomerOfferException(CustomerOfferErrorType.EXCEED_MAX_DOWNLOAD_COUNT);
                }
            }
            customerOffer.setMarketingMessage(marketingMessage);
            customerOffer.setAliasGroup(aliasGroup);
            customerOffer.setAssignableOffer(ao);

            // These per-customer dates are merged with the offer's own window when statuses are
            // computed in getAllCustomerOfferInfos.
            customerOffer.setAvailableAt(availableAt);
            customerOffer.setAvailableUntil(availableUntil);

            return customerOfferDao.save(customerOffer);
        }
        return null;
    }

    @Override
    public Integer getCountDownloadedCustomerOffer(Long customerId, Long assignableOfferId) {
        return customerOfferDao.getCountDownloadedCustomerOffer(customerId, assignableOfferId);
    }

    @Override
    @Transactional(value = "rcmTransactionManager", rollbackFor = {CustomerOfferException.class})
    public void remove(Long customerOfferId) throws CustomerOfferException {
        CustomerOffer customerOffer = findCustomerOfferById(customerOfferId);
        // A missing id raises NO_CUSTOMER_OFFER instead of reaching the DAO's delete.
        if (customerOffer == null) {
            throw new CustomerOfferException(CustomerOfferErrorType.NO_CUSTOMER_OFFER);
        }
        customerOfferDao.delete(customerOffer);
    }

    @Override
    public List<CustomerOffer> getCustomerOffersByAliasGroup(Customer customer, String aliasGroup) {
        return customerOfferDao.getCustomerOffersByAliasGroup(customer, aliasGroup);
    }

    @Override
    public Integer getCountUsesCustomerOffer(CustomerOffer customerOffer) {
        return customerOfferDao.getCountUsesCustomerOffer(customerOffer);
    }

    @Override
    public Integer getCountAllCustomerOffers(Customer customer) {
        // Reuses the download count query with a null assignable offer id to get the total that
        // paging is built on.
        return customerOfferDao.getCountDownloadedCustomerOffer(customer.getId(), null);
    }

    @Override
    public List<CustomerOffer> getAllCustomerOffers(Customer customer, Paging paging) {
        return customerOfferDao.getAllCustomerOffers(customer, paging);
    }

    @Override
    public AssignOfferResultDTO getAllCustomerOfferInfos(Customer customer, Paging paging) {
        AssignOfferResultDTO result;
        Integer count = getCountAllCustomerOffers(customer);
        // With a count of zero, paging is returned untouched with an empty list, and no page query
        // runs.
        if (count == 0) {
            result = new AssignOfferResultDTO(true).withPaging(paging).withAssignedOffers(new ArrayList<>());
        } else {
            // The total count is set before init(), and the page is fetched only after both, so
            // the query receives the initialised paging.
            paging.setTotalCount(count);
            paging.init();
            result = new AssignOfferResultDTO(true).withPaging(paging);
            List<CustomerOffer> customerOffers = getAllCustomerOffers(customer, paging);
            if (CollectionUtils.isNotEmpty(customerOffers)) {
                LocalDateTime now = LocalDateTime.now();
                for (CustomerOffer customerOffer : customerOffers) {
                    AssignableOffer assignableOffer = customerOffer.getAssignableOffer();
                    Offer offer = assignableOffer.getOffer();

                    // The merged dates drive the status and are also put into the DTO, so the
                    // shown window matches the status.
                    LocalDateTime availableAt = getCustomerOfferAvailableAt(customerOffer, offer);
                    LocalDateTime availableUntil = getCustomerOfferAvailableUntil(customerOffer, offer);

                    Integer usesCount = getCountUsesCustomerOffer(customerOffer);
                    Integer maxUses = offer.getMaxUsesPerCustomer().intValue();
                    // An offer counts as used only when it has uses and either has no positive
                    // limit or has reached it: a maximum of 3 with 1 use is not used, while a
                    // maximum of 1 with 1 use, or a maximum of 0 with 1 use, is used.
                    boolean used = usesCount.intValue() > 0;
                    if (maxUses > 0 && maxUses > usesCount) {
                        used = false;
                    }
                    // Statuses follow a fixed precedence: used, then over the customer usage
                    // threshold, not yet started, expired, and finally active or not active.
                    OfferValidateType validateType;
                    if (used) {
                        validateType = OfferValidateType.USED;
                    } else {
                        boolean exceedMaxUses = !offerService.verifyMaxCustomerUsageThreshold(customer, offer, usesCount);
                        if (exceedMaxUses) {
                            validateType = OfferValidateType.EXCEED_MAX_USE_COUNT;
                        } else {
                            // A null merged start date means no start, as for the available offers.
                            boolean notYet = availableAt != null && now.isBefore(availableAt);
                            if (notYet) {
                                validateType = OfferValidateType.NOT_YET;
                            } else {
                                // Expiry is judged by LocalDateTimeUtil.isBetween over the merged
                                // window; a null start has already passed the check above.
                                boolean expired = !LocalDateTimeUtil.isBetween(availableAt, availableUntil, now, true);
                                if (expired) {
                                    validateType = OfferValidateType.EXPIRED;
                                } else if (customerOffer.isActive() && offer.isActive()) {
                                    validateType = OfferValidateType.AVAILABLE;
                                } else {
                                    validateType = OfferValidateType.NOT_ACTIVE;
                                }
                            }
                        }
                    }
                    CustomerOfferInfoDTO info = new CustomerOfferInfoDTO(offer, validateType).withUseCount(usesCount);
                    info.withMarketingMessage(customerOffer.getMarketingMessage())
                            .withAvailableAt(availableAt).withAvailableUntil(availableUntil);
                    result.addAssignedOffer(info);
                }
            }
        }
        return result;
    }

    // The earlier of the offer's and the customer offer's end dates wins
    private LocalDateTime getCustomerOfferAvailableUntil(CustomerOffer customerOffer, Offer offer) {
        // When the customer offer has no end, the offer's end, possibly null, is kept; when the
        // offer has none, the customer offer's end is used. An offer ending in ten days with a
        // customer offer ending in five gives five.
        LocalDateTime availableUntil = offer.getAvailableUntil();
        if (customerOffer.getAvailableUntil() != null) {
            if (offer.getAvailableUntil() == null || offer.getAvailableUntil().isAfter(customerOffer.getAvailableUntil())) {
                availableUntil = customerOffer.getAvailableUntil();
            }
        }
        return availableUntil;
    }

    // The later of the offer's and the customer offer's start dates wins
    private LocalDateTime getCustomerOfferAvailableAt(CustomerOffer customerOffer, Offer offer) {
        // When the customer offer has no start, the offer's start, possibly null, is kept; when
        // the offer has none, the customer offer's start is used. An offer starting in two days
        // with a customer offer starting in four gives four.
        LocalDateTime availableAt = offer.getAvailableAt();
        if (customerOffer.getAvailableAt() != null) {
            if (offer.getAvailableAt() == null || offer.getAvailableAt().isBefore(customerOffer.getAvailableAt())) {
                availableAt = customerOffer.getAvailableAt();
            }
        }
        return availableAt;
    }
}
