/*
 * Pays part of an order from a customer's credit account through the credit payment gateway. It
 * checks the balance after a payment, a refund, an overdraw and an unsupported call. The test
 * saves a customer, issues it a credit account and deposits 10000. It builds each gateway request
 * through request, changing only the amount, and runs in a test transaction that is rolled back at
 * the end.
 */
package io.lanrara.core.payment.service.gateway.credit;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import io.lanrara.Application;
import io.lanrara.common.jpa.PlatformEntityManager;
import io.lanrara.core.credit.domain.Credit;
import io.lanrara.core.credit.domain.dto.CreditOperationRequest;
import io.lanrara.core.credit.domain.type.CreditAddType;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.core.credit.service.CreditService;
import io.lanrara.core.credit.service.CreditTransactionService;

import java.math.BigDecimal;

import javax.annotation.Resource;

import org.dalnovan.common.money.Money;
import org.dalnovan.common.payment.PaymentGatewayType;
import org.dalnovan.common.payment.PaymentTransactionType;
import org.dalnovan.common.payment.PaymentType;
import org.dalnovan.common.payment.dto.PaymentRequestDTO;
import org.dalnovan.common.payment.dto.PaymentResponseDTO;
import org.dalnovan.common.payment.service.PaymentGatewayTransactionService;
import org.dalnovan.common.vendor.service.exception.PaymentException;
import org.dalnovan.profile.core.domain.CustomerImpl;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(classes = Application.class)
@Transactional
class CreditPaymentGatewayTransactionServiceTest {

    /**
     * Injected by bean name as the generic gateway interface, so only interface methods are
     * called.
     */
    @Resource(name = "rcmCreditPaymentGatewayTransactionService")
    PaymentGatewayTransactionService gateway;

    @Resource(name = "rcmCreditService")
    CreditService creditService;

    @Resource(name = "rcmCreditTransactionService")
    CreditTransactionService creditTransactionService;

    @Resource(name = "platformEntityManager")
    PlatformEntityManager em;

    @Test
    void paysWithTheCustomersCreditAndRefundsIt() throws Exception {
        CustomerImpl customer = new CustomerImpl();
        em.persist(customer);
        // The account must exist and hold money before the gateway can draw on it.
        Credit credit = creditService.issueCredit(CreditType.CUSTOMER_CREDIT, null, customer);
        creditTransactionService.deposit(new CreditOperationRequest(credit.getAccountNumber(), CreditAddType.VOUCHER, new BigDecimal(10000), null));

        // The order costs 5000, of which 3000 is paid with credit.
        PaymentResponseDTO paid = gateway.authorizeAndCapture(request(credit, "3000"));

        assertThat(paid.isSuccessful()).isTrue();
        assertThat(paid.getPaymentType()).isEqualTo(PaymentType.CUSTOMER_CREDIT);
        assertThat(paid.getPaymentGatewayType()).isEqualTo(PaymentGatewayType.CREDIT);
        assertThat(paid.getPaymentTransactionType()).isEqualTo(PaymentTransactionType.AUTHORIZE_AND_CAPTURE);
        assertThat(paid.getAmount()).isEqualTo(new Money(3000));
        assertThat(paid.getCredits()).singleElement().satisfies(c -> {
            assertThat(c.getAccountNumber()).isEqualTo(credit.getAccountNumber());
            assertThat(c.getTransactionId()).isNotNull();
        });
        // The 10000 deposited less the 3000 paid.
        assertThat(creditTransactionService.getBalance(credit)).isEqualTo(new Money(7000));

        PaymentResponseDTO refunded = gateway.refund(request(credit, "3000"));
        assertThat(refunded.isSuccessful()).isTrue();
        assertThat(refunded.getPaymentTransactionType()).isEqualTo(PaymentTransactionType.REFUND);
        // The refund of 3000 brings the balance back to 10000.
        assertThat(creditTransactionService.getBalance(credit)).isEqualTo(new Money(10000));

        // 10001 is one more than the balance, so the payment fails and the balance is untouched.
        assertThatThrownBy(() -> gateway.authorizeAndCapture(request(credit, "10001"))).isInstanceOf(PaymentException.class);
        assertThat(creditTransactionService.getBalance(credit)).isEqualTo(new Money(10000));
        // Authorizing without capture is not supported by this gateway.
        assertThatThrownBy(() -> gateway.authorize(request(credit, "3000"))).isInstanceOf(UnsupportedOperationException.class);
    }

    private PaymentRequestDTO request(Credit credit, String amount) {
        PaymentRequestDTO request = new PaymentRequestDTO();
        request.setOrderId("1");
        request.setOrderCurrencyCode("KRW");
        // The transaction total stays 5000 while the credit amount changes per call.
        request.setTransactionTotal("5000");
        // The credit builder adds a customer-credit entry for the account and amount, and done
        // hands back the request.
        return request.credit().creditType("CUSTOMER_CREDIT").accountNumber(credit.getAccountNumber()).amount(amount).done();
    }
}
