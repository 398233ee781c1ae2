/*
 * Handles credit rewards taken from the reward queue, as a handler registered at priority 100 with
 * the reward queue extension manager. processReward acts only on ASSIGN_CREDIT entries. It issues
 * a credit of the entry's type for the customer, deposits the reward amount into it as a voucher,
 * and puts the transaction id in the result holder. postProcessReward reads that same holder,
 * emails the account number for credit types not assigned to a customer, and then hands on to the
 * parent's post-processing.
 */
package io.lanrara.crm.reward.service.extension;

import io.lanrara.common.extension.RegisterExtensionHandler;
import io.lanrara.common.notification.service.NotifyService;
import io.lanrara.common.notification.service.dto.MessageDTO;
import io.lanrara.common.notification.service.type.NotificationType;
import io.lanrara.core.credit.domain.Credit;
import io.lanrara.core.credit.domain.CreditTransaction;
import io.lanrara.core.credit.domain.dto.CreditOperationRequest;
import io.lanrara.core.credit.domain.dto.CreditOperationResult;
import io.lanrara.core.credit.domain.type.CreditAddType;
import io.lanrara.core.credit.domain.type.CreditProcessType;
import io.lanrara.core.credit.domain.type.CreditType;
import io.lanrara.core.credit.service.CreditService;
import io.lanrara.core.credit.service.CreditTransactionService;
import io.lanrara.crm.reward.domain.RewardQueue;
import io.lanrara.crm.reward.service.RewardService;
import io.lanrara.crm.reward.service.dto.RewardResultDTO;
import io.lanrara.crm.reward.service.type.RewardType;

import java.time.LocalDateTime;

import javax.annotation.Resource;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.money.Money;
import org.dalnovan.profile.core.domain.Customer;

@RegisterExtensionHandler(manager = "rcmRewardQueueServiceExtensionManager", priority = 100)
public class RewardProcessCreditExtensionHandler extends AbstractRewardQueueServiceExtensionHandler {

	@Resource(name = "rcmRewardService")
	protected RewardService rewardService;

	@Resource(name = "rcmCreditTransactionService")
	protected CreditTransactionService creditTransactionService;

	@Resource(name = "rcmCreditService")
	protected CreditService creditService;

	@Resource(name ="rcmNotifyService")
	protected NotifyService notifyService;

	/**
	 * Endpoint type and template alias for the account-number email sent by notifyAccountNumber.
	 */
	private static final String UNASSIGNED_CUSTOMER_CREDIT_REWARD_ENDPOINT_TYPE = "UNASSIGNED_CUSTOMER_CREDIT_REWARD";
	private static final String UNASSIGNED_CUSTOMER_CREDIT_REWARD_MESSAGE_ALIAS = "unassignedCustomerCreditReward";

	@Override
	public ExtensionResultStatusType processReward(RewardQueue queue, ExtensionResultHolder<RewardResultDTO> erh) {
		if (queue.getRewardType().equals(RewardType.ASSIGN_CREDIT)) {
			Money rewardAmount = queue.getCreditAmount();
			Customer customer = queue.getCustomer();
			LocalDateTime availableAt = queue.getAvailableAt();
			// A missing start of availability makes the deposit available from the moment of
			// processing.
			if (availableAt == null) {
				availableAt = LocalDateTime.now();
			}
			LocalDateTime availableUntil = queue.getAvailableUntil();

			try {
				CreditType creditType = queue.getCreditType();

				// The returned credit supplies the account number that the deposit targets.
				Credit credit = creditService.issueCredit(creditType, null, customer);

				// The deposit skips confirmation and asks for external sync. Its cause is the
				// entry's marketing message, and its window runs from availableAt to
				// availableUntil.
				CreditOperationRequest request = new CreditOperationRequest()
						.withAccountNumber(credit.getAccountNumber())
						.withAmount(rewardAmount.getAmount())
						.withCause(queue.getMarketingMessage())
						.withCreditProcessType(CreditProcessType.ADD)
						.withCreditAddType(CreditAddType.VOUCHER)
						.withCustomer(customer)
						.withAvailableAt(availableAt)
						.withAvailableUntil(availableUntil)
						.withNeedConfirm(false)
						.withShouldSyncExternal(true);

				CreditOperationResult creditResult = creditTransactionService.deposit(request);
				Long creditTransactionId = creditResult.getCreditTransactionId();

				RewardResultDTO result = RewardResultDTO.successRewardCredit(queue.getRewardId(), customer.getId(),
						creditTransactionId);
				erh.setResult(result);
			} catch (Exception e) {
				// A failure in issuing, depositing or building the result is stored in the holder
				// rather than rethrown, and the method still returns HANDLED_STOP, so callers must
				// look for a throwable in the holder.
				erh.setThrowable(e);
			}
			return ExtensionResultStatusType.HANDLED_STOP;
		}

		return ExtensionResultStatusType.NOT_HANDLED;
	}

	@Override
	public ExtensionResultStatusType postProcessReward(RewardQueue queue, ExtensionResultHolder<RewardResultDTO> erh) {
		if (queue.getRewardType().equals(RewardType.ASSIGN_CREDIT)) {
			CreditType creditType = queue.getCreditType();

			// Sends the email only for credit types not assigned to a customer, and only when
			// processing stored a transaction id.
			if (!creditType.isAssignCustomer() && erh.getResult().getCreditTransactionId() != null) {
				Customer customer = queue.getCustomer();
				CreditTransaction transaction = creditService.findCreditTransctionById(erh.getResult().getCreditTransactionId());

				if (transaction != null) {
					Credit credit = transaction.getCredit();
					// A transaction whose credit is of another type than the queue entry's sends
					// nothing.
					if (credit.getCreditType().equals(creditType)) {
						notifyAccountNumber(customer, credit);
					}
				}
			}
		}

		// Reached for every reward type, after any email has been sent.
		return super.postProcessReward(queue, erh);
	}

	/**
	 * Emails the customer's address using the template alias and endpoint type above, with the
	 * customer and the credit in the model.
	 */
	protected void notifyAccountNumber(Customer customer, Credit credit) {
		try {
			MessageDTO messageDTO = new MessageDTO(NotificationType.EMAIL, customer.getSiteDiscriminator())
					.withRecipient(NotificationType.EMAIL, customer.getFullName(), customer.getEmailAddress())
					.withTemplateAlias(UNASSIGNED_CUSTOMER_CREDIT_REWARD_MESSAGE_ALIAS)
					.withEndpointType(UNASSIGNED_CUSTOMER_CREDIT_REWARD_ENDPOINT_TYPE)
					.addModelMap("customer", customer)
					.addModelMap("credit", credit);
			notifyService.notify(messageDTO);
		} catch (Exception e) {
			// Notification errors are only printed, so a failed email does not change the reward's
			// result.
			e.printStackTrace();
		}
	}
}
