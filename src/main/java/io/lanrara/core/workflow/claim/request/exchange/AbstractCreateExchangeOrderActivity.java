package io.lanrara.core.workflow.claim.request.exchange;

import io.lanrara.core.workflow.claim.ExchangeOrderRequest;

import org.dalnovan.common.workflow.BaseActivity;
import org.dalnovan.common.workflow.ProcessContext;

/**
 * An activity of the exchange order workflow.
 */
public abstract class AbstractCreateExchangeOrderActivity extends BaseActivity<ProcessContext<ExchangeOrderRequest>> {
}
