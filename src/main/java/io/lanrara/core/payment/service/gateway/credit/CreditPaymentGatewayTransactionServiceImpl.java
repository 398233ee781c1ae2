/*
 * Carries out order payments against stored customer credit instead of an external processor.
 * Authorize-and-capture subtracts credit as a purchase, while refund and void both deposit it back
 * as a refund. Authorize, capture and reverse-authorize are refused with
 * UnsupportedOperationException. All three supported calls share process, which runs each credit
 * entry on the request through the credit transaction service. It then clears any session-cached
 * balance for that credit type and builds a successful response.
 */
package io.lanrara.core.payment.service.gateway.credit;

import io.lanrara.core.credit.domain.dto.CreditOperationRequest;
import io.lanrara.core.credit.domain.dto.CreditOperationResult;
import io.lanrara.core.credit.domain.type.CreditAddType;
import io.lanrara.core.credit.domain.type.CreditProcessType;
import io.lanrara.core.credit.domain.type.CreditSubtractType;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.core.credit.exception.CreditOperationException;
import io.lanrara.core.credit.service.CreditService;
import io.lanrara.core.credit.service.CreditTransactionService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.dalnovan.common.currency.domain.BroadleafCurrency;
import org.dalnovan.common.currency.service.BroadleafCurrencyService;
import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentTransactionType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.common.payment.dto.CreditDTO;
import org.dalnovan.common.payment.dto.PaymentRequestDTO;
import org.dalnovan.common.payment.dto.PaymentResponseDTO;
import org.dalnovan.common.payment.service.PaymentGatewayTransactionService;
import org.dalnovan.common.util.BLCRequestUtils;
import org.dalnovan.common.vendor.service.exception.PaymentException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("rcmCreditPaymentGatewayTransactionService")
public class CreditPaymentGatewayTransactionServiceImpl implements PaymentGatewayTransactionService {

    private static final Logger log = LoggerFactory.getLogger(CreditPaymentGatewayTransactionServiceImpl.class);

    @Resource(name = "rcmCreditService")
    protected CreditService creditService;

    @Resource(name = "rcmCreditTransactionService")
    protected CreditTransactionService creditTransactionService;

    @Resource(name = "blCurrencyService")
    protected BroadleafCurrencyService currencyService;

    /**
     * Prefix for the refusal message; the refused transaction type's key is appended to it.
     */
    private final static String DO_NOT_SUPPORT_EXCEPTION = "CreditPaymentGateway DO NOT SUPPORT ";

    @Override
    public PaymentResponseDTO authorize(PaymentRequestDTO paymentRequestDTO) throws PaymentException {
        throw new UnsupportedOperationException(DO_NOT_SUPPORT_EXCEPTION + PaymentTransactionType.AUTHORIZE.getType());
    }

    @Override
    public PaymentResponseDTO capture(PaymentRequestDTO paymentRequestDTO) throws PaymentException {
        throw new UnsupportedOperationException(DO_NOT_SUPPORT_EXCEPTION + PaymentTransactionType.CAPTURE.getType());
    }

    @Override
    public PaymentResponseDTO authorizeAndCapture(PaymentRequestDTO paymentRequestDTO) throws PaymentException {
        return process(CreditProcessType.SUBTRACT, PaymentTransactionType.AUTHORIZE_AND_CAPTURE, paymentRequestDTO);
    }

    @Override
    public PaymentResponseDTO reverseAuthorize(PaymentRequestDTO paymentRequestDTO) throws PaymentException {
        throw new UnsupportedOperationException(DO_NOT_SUPPORT_EXCEPTION + PaymentTransactionType.REVERSE_AUTH.getType());
    }

    @Override
    public PaymentResponseDTO refund(PaymentRequestDTO paymentRequestDTO) throws PaymentException {
        return process(CreditProcessType.ADD, PaymentTransactionType.REFUND, paymentRequestDTO);
    }

    @Override
    public PaymentResponseDTO voidPayment(PaymentRequestDTO paymentRequestDTO) throws PaymentException {
        // A void is handled exactly like a refund: the amount is added back to the credit account.
        return process(CreditProcessType.ADD, PaymentTransactionType.VOID, paymentRequestDTO);
    }

    /**
     * 비지니스 로직 수행 (가능성은 낮겠지만, 건별로 예외를 처리하는대신 출금 관련 예외를 보고 상위 예외로 변경)
     */
    private PaymentResponseDTO process(final CreditProcessType processType, final PaymentTransactionType paymentTransactionType, final PaymentRequestDTO paymentRequestDTO) throws PaymentException {

        // Collects one response per credit entry, though only the first is returned at the end.
        List<PaymentResponseDTO> responseDTOs = new ArrayList<>();

        // Every credit entry uses the order's currency, looked up once before the loop.
        BroadleafCurrency currency = currencyService.findCurrencyByCode(paymentRequestDTO.getOrderCurrencyCode());

        // A null credit list is treated as empty.
        for (CreditDTO<PaymentRequestDTO> creditDTO : CollectionUtils.emptyIfNull(paymentRequestDTO.getAllCredits())) {

            // Resolves the entry's credit type string to a PaymentType for the response.
            PaymentType paymentType = PaymentType.getInstance(PaymentType.class, creditDTO.getCreditType());

            CreditOperationResult result;

            BigDecimal amount = new BigDecimal(creditDTO.getAmount());

            CreditOperationRequest request;

            // ADD builds a REFUND deposit and SUBTRACT a PURCHASE withdrawal. The same choice is
            // made again below when picking the service call, so both branches must stay in step.
            if(processType.equals(CreditProcessType.ADD)) {
                request = new CreditOperationRequest(creditDTO.getAccountNumber(), CreditAddType.REFUND, amount, currency);
            } else {
                request = new CreditOperationRequest(creditDTO.getAccountNumber(), CreditSubtractType.PURCHASE, amount, currency);
            }

            // The order id is always attached. A claim id is added only when the request's
            // additional fields contain that key.
            request.addAttribute("orderId", paymentRequestDTO.getOrderId());

            if (MapUtils.isNotEmpty(paymentRequestDTO.getAdditionalFields()) && paymentRequestDTO.getAdditionalFields().containsKey("claimId")) {
                request.addAttribute("claimId", paymentRequestDTO.getAdditionalFields().get("claimId"));
            }

            try{
                if(processType.equals(CreditProcessType.ADD)) {
                    result = creditTransactionService.deposit(request);
                } else {
                    result = creditTransactionService.subtract(request);
                }
                // Runs only after the credit operation returned normally, so a failed operation
                // leaves the cached balance untouched.
                evictCachedCreditBalanceIfNeeded(result);
            } catch (CreditOperationException e) {
                // The message names the operation, account, amount and credit type. It is logged
                // and wrapped, so callers see a PaymentException. The loop stops at the first
                // failing entry, after earlier entries have already been sent to the credit
                // service.
                String message = "Failed to " +processType.getFriendlyType()+ " payment\n" +
                        "Credit AccountNumber : " + creditDTO.getAccountNumber() + "\n" +
                        "Amount : " + creditDTO.getAmount() + "\n" +
                        "CreditType : " + creditDTO.getCreditType();
                log.warn(message);
                throw new PaymentException(message, e);
            }

            PaymentResponseDTO dto = getSucceedPaymentResponseDTO(paymentTransactionType, paymentType, result);

            responseDTOs.add(dto);
        }

        // With several credit entries, all are processed but only the first entry's response is
        // returned.
        return responseDTOs.get(0);

    }

    /**
     * Removes the session attribute keyed by "CREDIT-" plus the result's credit type, but only
     * when it exists. Any exception is printed and swallowed, so a session problem never turns a
     * completed credit operation into a payment failure.
     */
    private void evictCachedCreditBalanceIfNeeded(CreditOperationResult result) {

        try {
            Object cachedCredit = BLCRequestUtils.getSessionAttributeIfOk("CREDIT-" + result.getCredit().getCreditType());

            if(cachedCredit != null) {
                BLCRequestUtils.removeSessionAttributeIfOk("CREDIT-" + result.getCredit().getCreditType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PaymentResponseDTO getSucceedPaymentResponseDTO(PaymentTransactionType paymentTransactionType, PaymentType paymentType,CreditOperationResult result) {

        PaymentResponseDTO dto = new PaymentResponseDTO(paymentType, PaymentGatewayType.CREDIT);

        // Falls back to CUSTOMER_CREDIT when the result's credit has no type.
        CreditType creditType = CreditType.CUSTOMER_CREDIT;

        if(result.getCredit().getCreditType() != null) {
            creditType = result.getCredit().getCreditType();
        }

        // The reported amount comes from the operation request rather than the credit entry. The
        // credit transaction id becomes the response's transaction id.
        dto.successful(true)
                .amount(new Money(result.getRequest().getAmount()))
                .paymentTransactionType(paymentTransactionType)
                .credit(creditType.getType())
                .accountNumber(result.getCredit().getAccountNumber())
                .transactionId(result.getCreditTransactionId())
                .done();
        return dto;
    }
}
