/*
 * Wraps Google Play Billing for subscriptions by connecting a BillingClient, querying the yearly
 * and monthly subscription products and then the user's subscription purchases, and acknowledging
 * purchased ones that are not yet acknowledged. Control runs from startConnection to the client's
 * setup callback, then into handleSetupResult, which chains nested coroutines for the product
 * query, the purchase query and acknowledgement. Purchase updates and disconnects restart that
 * chain through startConnection. State, status and the product and purchase lists are shared
 * mutable fields, and each step publishes the (state, status) pair to listeners. Connection is
 * skipped unless the authentication service reports Google SSO use.
 */
package com.soltavia.csg4.services.purchase

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.cellcrypt.federal.R
import com.soltavia.csg4.CsgDispatchers
import com.soltavia.csg4.CsgSimpleEventDispatcher
import com.soltavia.csg4.services.authentication.GoogleAuthenticationService
import com.prireto.sc3.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Google Play Billing service, used to manage Google Play purchases
 *
 * Billing is only set up when Google SSO authentication is used
 */
class PurchaseService : KoinComponent, PurchasesUpdatedListener, BillingClientStateListener, CoroutineScope {
  private val dispatchers by inject<CsgDispatchers>()
  /**
   * Every coroutine launched by this class runs with the injected main dispatcher and one shared
   * Job.
   */
  override val coroutineContext = dispatchers.main + Job()

  private val context by inject<Context>()

  private val productDetailsList = mutableListOf<ProductDetails>()
  private val purchaseList = mutableListOf<Purchase>()
  /**
   * Built while the object is constructed, with this class as the purchases listener, so the
   * injected context is resolved here.
   */
  private val billingClient = BillingClient.newBuilder(context)
    .setListener(this)
    .enablePendingPurchases()
    .build()

  /**
   * State is the step the fetch chain has reached; status is the outcome. The two are always
   * dispatched together as one pair.
   */
  private val stateDispatcher = CsgSimpleEventDispatcher<Pair<PurchaseState, PurchaseStatus>>()
  private val authenticationService by inject<GoogleAuthenticationService>()

  private var state = PurchaseState.NOT_FETCHED
  private var status = PurchaseStatus.UNKNOWN

  init {
    // Registered first so that every later dispatch is logged; it immediately receives the initial
    // pair (NOT_FETCHED, UNKNOWN).
    subscribe {
      Logger.log(javaClass, "In-app purchase: state updated to ${it.first} and status updated to ${it.second}")
    }

    startConnection()
  }

  /**
   * Reconnects so that products and purchases are fetched again.
   */
  override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
    Logger.log(PurchaseService::class.java, "In-app purchase: purchases updated ${billingResult.debugMessage}")

    // The purchase list and result passed in are ignored. The whole chain reruns instead, so a new
    // purchase is picked up by the purchase query and acknowledged there. This also moves state
    // from BUYING back to NOT_FETCHED, whatever the result, including a cancelled purchase.
    startConnection()
  }

  /**
   * Handle state and errors.
   */
  override fun onBillingSetupFinished(billingResult: BillingResult) {
    Logger.log(PurchaseService::class.java, "In-app purchase: setup finished ${billingResult.debugMessage}")

    handleSetupResult(billingResult)
  }

  /**
   * Handle disconnect state.
   */
  override fun onBillingServiceDisconnected() {
    Logger.log(PurchaseService::class.java, "In-app purchase: billing service disconnected")

    // Reconnects straight away, with no delay or retry limit.
    startConnection()
  }

  /**
   * Start receiving purchase status updates
   *
   * @param listener Purchase status change listener
   */
  fun subscribe(listener: (Pair<PurchaseState, PurchaseStatus>) -> Unit) {
    // The listener gets the current pair synchronously before it is registered, so it starts from
    // the present state rather than waiting for the next change.
    listener.invoke(state to status)
    stateDispatcher.addListener(listener)
  }

  /** [subscribe] under the name the onboarding screen uses. */
  fun observePurchaseState(listener: (Pair<PurchaseState, PurchaseStatus>) -> Unit) = subscribe(listener)

  /** [subscribe] under the name the application event handler uses. */
  fun observePurchaseStatus(listener: (Pair<PurchaseState, PurchaseStatus>) -> Unit) = subscribe(listener)

  /**
   * Pass the same lambda object that was registered. The observe aliases forward their argument
   * unchanged, so their listeners can be removed here too.
   */
  fun removePurchaseStateObserver(listener: (Pair<PurchaseState, PurchaseStatus>) -> Unit) {
    stateDispatcher.removeListener(listener)
  }

  /** Fetches the products and purchases again. */
  fun refreshPurchases() {
    startConnection()
  }

  /**
   * Opens Google Play's purchase screen for the subscription of the given period; the result
   * arrives through [onPurchasesUpdated].
   */
  fun launchPurchaseFlow(period: PurchasePeriod, activity: Activity) {
    // Takes the first fetched product for which period.matches is true. The method returns
    // silently, with no dispatch, if products have not been fetched, none matches, or the product
    // has no subscription offers.
    val product = productDetailsList.firstOrNull { period.matches(it) } ?: return
    // Only the first offer is used, and its token selects the plan for the billing flow.
    val offer = product.subscriptionOfferDetails?.firstOrNull() ?: return
    // BUYING is dispatched before the flow opens, and status is left unchanged.
    state = PurchaseState.BUYING
    stateDispatcher.dispatch(state to status)
    val params = BillingFlowParams.newBuilder()
      .setProductDetailsParamsList(
        listOf(
          BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(product)
            .setOfferToken(offer.offerToken)
            .build()
        )
      )
      .build()
    billingClient.launchBillingFlow(activity, params)
  }

  /**
   * Fetches products on success, reconnects when the billing service is unavailable and reports other failures.
   */
  private fun handleSetupResult(result: BillingResult) {
    // OK starts the fetch chain, SERVICE_UNAVAILABLE reconnects, and any other code marks billing
    // unavailable.
    when (result.responseCode) {
      BillingClient.BillingResponseCode.OK -> {
        // The queries are suspend functions, so the chain runs in a coroutine on this class's
        // scope.
        launch {
          Logger.log(javaClass, "In-app purchase: fetching products started")

          state = PurchaseState.FETCHING_PRODUCTS
          stateDispatcher.dispatch(state to status)

          // Product ids come from string resources; only these two subscription products are
          // requested.
          val yearlySubscription = context.resources.getString(R.string.yearly_subscription_identifier)
          val monthlySubscription = context.resources.getString(R.string.monthly_subscription_identifier)

          val params = QueryProductDetailsParams.newBuilder()
            .setProductList(
              listOf(
                QueryProductDetailsParams.Product.newBuilder()
                  .setProductId(yearlySubscription)
                  .setProductType(BillingClient.ProductType.SUBS)
                  .build(),
                QueryProductDetailsParams.Product.newBuilder()
                  .setProductId(monthlySubscription)
                  .setProductType(BillingClient.ProductType.SUBS)
                  .build()
              )
            )
            .build()

          val billingProductDetailsResult = billingClient.queryProductDetails(params)

          Logger.log(javaClass, "In-app purchase: fetching products finished ${billingProductDetailsResult.billingResult.debugMessage}")

          when (billingProductDetailsResult.billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
              // The previous list is cleared first so no stale products remain. On an OK result
              // the returned list is taken as non-null.
              productDetailsList.clear()
              productDetailsList.addAll(billingProductDetailsResult.productDetailsList!!)

              for (productDetail in productDetailsList) {
                Logger.log(
                  PurchaseService::class.java,
                  "In-app purchase: product ${productDetail.productId}, name = ${productDetail.name}, title = ${productDetail.title}, "
                    + "description = ${productDetail.description}, type = ${productDetail.productType}, subscriptions = "
                    + "${productDetail.subscriptionOfferDetails?.size}, purchases = ${productDetail.oneTimePurchaseOfferDetails}"
                )

                productDetail.subscriptionOfferDetails?.forEach { offer ->
                  val phases = offer.pricingPhases.pricingPhaseList.joinToString { phase ->
                    "${phase.billingPeriod} ${phase.formattedPrice}"
                  }

                  Logger.log(
                    PurchaseService::class.java,
                    "In-app purchase: product offer ${offer.offerId}, base plan id = ${offer.basePlanId}, phases = $phases"
                  )
                }
              }

              // The purchase query runs in its own coroutine, launched from inside the
              // product-query coroutine.
              this@PurchaseService.launch {
                Logger.log(javaClass, "In-app purchase: fetching purchases started")

                state = PurchaseState.FETCHING_PURCHASES
                stateDispatcher.dispatch(state to status)

                val purchaseParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                val billingPurchasesResult = billingClient.queryPurchasesAsync(purchaseParams)

                Logger.log(javaClass, "In-app purchase: fetching purchases finished ${billingPurchasesResult.billingResult.debugMessage}")

                when (billingPurchasesResult.billingResult.responseCode) {
                  BillingClient.BillingResponseCode.OK -> {
                    purchaseList.clear()
                    // Replaces the purchase list wholesale with the current query result.
                    purchaseList.addAll(billingPurchasesResult.purchasesList)

                    for (purchase in purchaseList) {
                      Logger.log(
                        PurchaseService::class.java,
                        "In-app purchase: purchase ${purchase.orderId}, state = ${purchase.purchaseState}, time = ${purchase.purchaseTime}, "
                          + "acknowledged = ${purchase.isAcknowledged}, auto-renewing = ${purchase.isAutoRenewing}, products = ${
                            purchase.products
                          }, quantity = ${purchase.quantity}"
                      )
                    }

                    // Acknowledgement finishes before status is computed. For example, one PENDING
                    // and one PURCHASED purchase gives PURCHASED, while an empty list gives
                    // NOT_PURCHASED.
                    this@PurchaseService.launch {
                      acknowledgePurchase()

                      val purchased = purchaseList.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }

                      state = PurchaseState.PRODUCTS_AND_PURCHASES_FETCHED
                      status = if (purchased) PurchaseStatus.PURCHASED else PurchaseStatus.NOT_PURCHASED
                      stateDispatcher.dispatch(state to status)
                    }
                  }
                  else -> {
                    // A failed purchase query is routed back through handleSetupResult.
                    // SERVICE_UNAVAILABLE reconnects, other codes set UNAVAILABLE, and OK cannot
                    // reach this branch.
                    handleSetupResult(billingPurchasesResult.billingResult)
                  }
                }
              }
            }
            else -> {
              // A failed product query is handled the same way, with the old product list left in
              // place.
              handleSetupResult(billingProductDetailsResult.billingResult)
            }
          }
        }
      }
      BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
        // The whole setup restarts from startConnection.
        startConnection()
      }
      else -> {
        Logger.log(PurchaseService::class.java, "In-app purchase: billing failed ${result.debugMessage}")

        // Only status changes, so state stays at the last step reached. For example, a failed
        // product query leaves (FETCHING_PRODUCTS, UNAVAILABLE).
        status = PurchaseStatus.UNAVAILABLE
        stateDispatcher.dispatch(state to status)
      }
    }
  }

  /**
   * Start connection to Google Billing
   */
  fun startConnection() = launch {
    // Returns before any dispatch, so listeners keep whatever pair was last published.
    if (!authenticationService.usesGoogleSsoAuthentication()) {
      return@launch
    }

    Logger.log(javaClass, "In-app purchase: setup started")

    // State resets to NOT_FETCHED but status is kept, so a previous PURCHASED stays visible while
    // the data is fetched again.
    state = PurchaseState.NOT_FETCHED
    stateDispatcher.dispatch(state to status)

    // The outcome arrives later through onBillingSetupFinished or onBillingServiceDisconnected.
    billingClient.startConnection(this@PurchaseService)
  }

  /**
   * Acknowledges, one at a time, each purchase that is PURCHASED and not yet acknowledged; pending
   * purchases are skipped. Each result is only logged, and nothing here retries until the chain
   * runs again.
   */
  private suspend fun acknowledgePurchase() {
    for (purchase in purchaseList.filter {
      it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged
    }) {
      Logger.log(PurchaseService::class.java, "In-app purchase: acknowledging purchase started")

      val params = AcknowledgePurchaseParams.newBuilder()
        .setPurchaseToken(
          purchase.purchaseToken
        )
        .build()

      val result = billingClient.acknowledgePurchase(params)

      Logger.log(
        PurchaseService::class.java,
        "In-app purchase: acknowledging purchase finished ${result.debugMessage}"
      )
    }
  }
}
