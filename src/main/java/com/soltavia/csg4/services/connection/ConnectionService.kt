/*
 * Drives the VPhone SDK through its lifecycle as a state machine: it sets the phone up, signs an
 * account in, tracks the account's registration, and signs out and destroys the phone when the
 * user goes offline or a restart is asked for. Network changes, the user's online switch, push
 * messages and restart requests become ConnectionTransition values, each scheduled as its own
 * coroutine on a main-thread scope. processTransition handles them one at a time under a mutex: it
 * checks the transition's guard, calls the matching handler on the current ConnectionState, stores
 * the returned state, queues the follow-ups it names and publishes a recomputed ConnectionStatus.
 * Two coroutines started at sign-in feed registration changes back in as transitions and pass
 * incoming calls to the call service.
 */
package com.soltavia.csg4.services.connection

import com.soltavia.csg4.services.application.ApplicationEventHandler
import com.soltavia.csg4.CsgSimpleEventDispatcher
import com.soltavia.csg4.services.call.CallService
import com.soltavia.csg4.services.call.CsgCallState
import com.soltavia.csg4.services.connection.ConnectionService.ConnectionTransition.SETUP
import com.soltavia.csg4.services.connection.ConnectionService.ConnectionTransition.SIGN_IN
import com.soltavia.csg4.services.connection.ConnectionService.ConnectionTransition.SIGN_OUT_AND_DESTROY
import com.soltavia.csg4.services.user_details.UserDetails
import com.soltavia.csg4.storage.CsgGlobalStorage
import com.soltavia.csg4.storage.GlobalKey
import com.soltavia.csg4.utils.ApplicationController
import com.soltavia.csg4.vphone.VPhoneConfigurationBuilder
import com.ralsalix.vcore.VCore
import com.ralsalix.vphone.Account
import com.ralsalix.vphone.AccountState
import com.ralsalix.vphone.VPhone
import com.prireto.sc3.logging.Logger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import kotlin.Lazy
import kotlin.time.Duration.Companion.seconds

/**
 * The state handlers run only inside processTransition, and they write state, account and the two
 * loop jobs. suspended is written outside the lock by suspendAndRestart and resumeAndRestart.
 */
class ConnectionService: KoinComponent {
    /**
     * Each constant pairs a guard with the handler it calls on the current state. The guard is
     * checked when the transition is taken off the queue, not when it is scheduled, so it sees
     * conditions as they are at that moment.
     */
    enum class ConnectionTransition {
        SETUP {
            // SETUP runs only when the app is started, registration is complete and the service is
            // not suspended. The user's online flag is not checked, so after a sign-out the phone
            // is set up again even for an offline user.
            override suspend fun shouldRun(service: ConnectionService): Boolean {
                return with(service) {
                    applicationController.value.isStarted
                            && globalStorage.value.getBoolean(GlobalKey.IS_REGISTER_COMPLETE)
                            && !suspended
                }
            }

            override suspend fun run(service: ConnectionService) = service.state.setup(service)
        },
        SIGN_IN {
            // A skipped SIGN_IN leaves the machine in INITIALIZED. It is queued again only by
            // NOTIFY_NETWORK_AVAILABLE or NOTIFY_ONLINE_BY_USER, or by the delayed retry in
            // INITIALIZED.signIn.
            override suspend fun shouldRun(service: ConnectionService): Boolean {
                return with(service) {
                    getNetworkService().isActiveNetworkUsable() && getUserDetails().isOnline()
                }
            }

            override suspend fun run(service: ConnectionService) = service.state.signIn(service)
        },
        NOTIFY_NETWORK_AVAILABLE {
            // Scheduling is asynchronous, so the network may have changed again by the time this
            // runs. A stale notice fails its guard and is dropped.
            override suspend fun shouldRun(service: ConnectionService) = service.getNetworkService().isActiveNetworkUsable()

            override suspend fun run(service: ConnectionService) = service.state.onNetworkAvailable(service)
        },
        NOTIFY_NETWORK_UNAVAILABLE {
            // This mirrors the check above, so a stale unavailable notice is dropped once the
            // network is usable again.
            override suspend fun shouldRun(service: ConnectionService) = !service.getNetworkService().isActiveNetworkUsable()

            override suspend fun run(service: ConnectionService) = service.state.onNetworkUnavailable(service)
        },
        NOTIFY_ON_UNREGISTERED {
            // The four account notifications have no guard. They come from the account state loop,
            // so every state must answer them, and most states that do not expect them go to
            // ERROR.
            override suspend fun shouldRun(service: ConnectionService) = true

            override suspend fun run(service: ConnectionService) = service.state.onUnregistered(service)

        },
        NOTIFY_ON_REGISTERING {
            override suspend fun shouldRun(service: ConnectionService) = true

            override suspend fun run(service: ConnectionService) = service.state.onRegistering(service)

        },
        NOTIFY_ON_REGISTERED {
            override suspend fun shouldRun(service: ConnectionService) = true

            override suspend fun run(service: ConnectionService) = service.state.onRegistered(service)

        },
        NOTIFY_ON_ACCOUNT_ERROR {
            override suspend fun shouldRun(service: ConnectionService) = true

            override suspend fun run(service: ConnectionService) = service.state.onAccountNextStateError(service)
        },
        NOTIFY_ONLINE_BY_USER {
            // This also gates the sign-in retry that INITIALIZED.signIn schedules after a failure.
            // If the user went offline during the 2 s pause, the retry is dropped.
            override suspend fun shouldRun(service: ConnectionService): Boolean {
                return with(service){
                    getUserDetails().isOnline()
                }
            }

            override suspend fun run(service: ConnectionService) = service.state.onOnlineByUser(service)
        },
        NOTIFY_OFFLINE_BY_USER {
            override suspend fun shouldRun(service: ConnectionService): Boolean {
                return with(service){
                    !getUserDetails().isOnline()
                }
            }

            override suspend fun run(service: ConnectionService) = service.state.onOfflineByUser(service)
        },
        NOTIFY_PUSH_RECEIVED {
            // Push handling is skipped for an offline user. Where it does run, in
            // ACCOUNT_UNREGISTERED or ACCOUNT_REGISTERED, it asks the account to re-register.
            override suspend fun shouldRun(service: ConnectionService): Boolean {
                return with(service){
                    getUserDetails().isOnline()
                }
            }

            override suspend fun run(service: ConnectionService) = service.state.onPushReceived(service)
        },
        RESTART {
            // The effect of a restart depends on the state. Example: INITIALIZED destroys the
            // phone and queues SETUP, the ACCOUNT_* states sign out first, and STARTING_SESSION
            // and FINISHING_SESSION ignore it.
            override suspend fun shouldRun(service: ConnectionService) = true

            override suspend fun run(service: ConnectionService) = service.state.reset(service)
        },
        SIGN_OUT_AND_DESTROY {
            // The guard always passes, but only FINISHING_SESSION handles this without going to
            // ERROR. It is meant to be queued by the ACCOUNT_* states as they enter
            // FINISHING_SESSION.
            override suspend fun shouldRun(service: ConnectionService) = true

            override suspend fun run(service: ConnectionService) = service.state.signOutAndDestroy(service)
        };

        /**
         * This returns the next state together with the follow-up transitions, which
         * processTransition appends to the tail of its queue.
         */
        abstract suspend fun run(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>>

        /**
         * A false result drops the transition. processTransition logs it and does not change state
         * or dispatch a status.
         */
        abstract suspend fun shouldRun(service: ConnectionService): Boolean
    }

    /**
     * Every state answers every event. An event that a state does not expect mostly sends the
     * machine to ERROR. A few states instead ignore such events and keep their own state.
     */
    enum class ConnectionState {
        NOT_INITIALIZED {
            // The configuration is built before the try, so only a failure in setupAsync is caught
            // here and turned into ERROR. On success, SIGN_IN is queued and runs at once in
            // INITIALIZED, if its guard passes.
            override suspend fun setup(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                Logger.log(javaClass, "VPhone version ${VPhone.version()}")
                Logger.log(javaClass, "VCore version ${VCore.version()}")

                val configuration = service.vPhoneConfigurationBuilder.value.create()

                try {
                    VPhone.setupAsync(configuration)

                    return INITIALIZED to listOf(SIGN_IN)
                } catch (error: Exception) {
                    Logger.logError(javaClass, "VPhone setup error", error)

                    return ERROR to listOf()
                }
            }

            // The account lifecycle events below cannot be handled before the phone is set up, so
            // they move to ERROR.
            override suspend fun signIn(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            override suspend fun signOutAndDestroy(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            override suspend fun onAccountNextStateError(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            // A push before setup is ignored, and the state is kept.
            override suspend fun onPushReceived(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onRegistered(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            override suspend fun onRegistering(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            override suspend fun onUnregistered(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            // Network available, online-by-user and reset each queue SETUP. Its guard then decides
            // whether setup really happens. Example: while suspended, SETUP is skipped and the
            // machine stays NOT_INITIALIZED.
            override suspend fun onNetworkAvailable(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf(SETUP)
            }

            override suspend fun onNetworkUnavailable(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onOfflineByUser(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onOnlineByUser(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf(SETUP)
            }

            override suspend fun reset(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf(SETUP)
            }
        },
        /**
         * The phone is set up but no account is signed in, so account, accountStateJob and
         * incomingCallJob are all null here.
         */
        INITIALIZED {
            override suspend fun setup(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                // A second SETUP while the phone is already set up sends the machine to ERROR.
                return ERROR to listOf()
            }

            // The account configuration comes from a freshly constructed
            // VPhoneConfigurationBuilder, not the injected one. The account is stored before both
            // loops are launched because each loop reads service.account when it starts and ends
            // at once if it finds null.
            override suspend fun signIn(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                try {
                    service.account = VPhone.getInstance().signin(VPhoneConfigurationBuilder().createAccountConfiguration())

                    service.accountStateJob = service.startAccountStateLoop()

                    service.incomingCallJob = service.startIncomingCallLoop()

                    // No follow-ups are queued. The next step comes from the account state loop,
                    // which reports the first registration state as a NOTIFY_ON_* transition.
                    return STARTING_SESSION to listOf()
                } catch (error: Exception) {
                    Logger.logError(javaClass, "Connection state error on sign-in VPhone account", error)

                    // Either loop may have been started before the failure. Both are cancelled and
                    // every field is cleared, so the retry signs in from an empty slate.
                    service.accountStateJob?.cancel()
                    service.incomingCallJob?.cancel()
                    service.accountStateJob = null
                    service.incomingCallJob = null
                    service.account = null

                    // The 2 s pause runs in its own coroutine, outside transitionMutex, so other
                    // scheduled transitions are not held up. The retry arrives as
                    // NOTIFY_ONLINE_BY_USER, which queues SIGN_IN only in INITIALIZED. If the
                    // network or online check has failed in the meantime, that SIGN_IN is skipped
                    // and the machine stays INITIALIZED.
                    service.scope.launch {
                        delay(2.seconds)
                        service.processTransition(ConnectionTransition.NOTIFY_ONLINE_BY_USER)
                    }
                    return INITIALIZED to listOf()
                }
            }

            override suspend fun signOutAndDestroy(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            override suspend fun onAccountNextStateError(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            override suspend fun onPushReceived(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onRegistered(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            override suspend fun onRegistering(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            override suspend fun onUnregistered(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            // Network available or online-by-user queue SIGN_IN again. Its guard rechecks the
            // network and the online flag.
            override suspend fun onNetworkAvailable(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf(SIGN_IN)
            }

            override suspend fun onNetworkUnavailable(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onOfflineByUser(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onOnlineByUser(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf(SIGN_IN)
            }

            override suspend fun reset(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                // No account exists in this state, so only the phone instance is destroyed before
                // setup starts again.
                VPhone.getInstance().destroy()

                return NOT_INITIALIZED to listOf(SETUP)
            }
        },
        /**
         * The account exists and both loops run, but no registration state has been seen yet. The
         * first NOTIFY_ON_* decides the next state. Network, online, push and restart events are
         * ignored here.
         */
        STARTING_SESSION {
            override suspend fun setup(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            override suspend fun signIn(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            override suspend fun signOutAndDestroy(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            override suspend fun onAccountNextStateError(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            override suspend fun onPushReceived(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onRegistered(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ACCOUNT_REGISTERED to listOf()
            }

            override suspend fun onRegistering(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ACCOUNT_REGISTERING to listOf()
            }

            override suspend fun onUnregistered(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ACCOUNT_UNREGISTERED to listOf()
            }

            override suspend fun onNetworkAvailable(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onNetworkUnavailable(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onOfflineByUser(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onOnlineByUser(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun reset(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                // A restart in this state is dropped: the state is kept and nothing is queued.
                return this to listOf()
            }

        },
        /**
         * The account is signed in but reported unregistered. Push messages trigger
         * re-registration, and a network change asks the account to handle the new IP.
         */
        ACCOUNT_UNREGISTERED {
            override suspend fun setup(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            override suspend fun signIn(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            override suspend fun signOutAndDestroy(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            override suspend fun onAccountNextStateError(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                // The account state loop failed and has already ended. The scheduled error runs in
                // its own coroutine, not as a child of that job, so cancelling the job cannot
                // abort this handler. The account is dropped, and SIGN_IN builds a new one from
                // INITIALIZED.
                service.accountStateJob?.cancel()
                service.incomingCallJob?.cancel()
                service.accountStateJob = null
                service.incomingCallJob = null
                service.account = null

                return INITIALIZED to listOf(SIGN_IN)
            }

            override suspend fun onPushReceived(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                // The state is kept. Any registration change that follows arrives through the
                // account state loop.
                service.account?.reRegister()

                return this to listOf()
            }

            override suspend fun onRegistered(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ACCOUNT_REGISTERED to listOf()
            }

            override suspend fun onRegistering(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ACCOUNT_REGISTERING to listOf()
            }

            override suspend fun onUnregistered(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onNetworkAvailable(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                service.account?.handleIpChange()
                Logger.log(javaClass, "Connection calling handle IP change from VPhone")
                return this to listOf()
            }

            override suspend fun onNetworkUnavailable(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onOfflineByUser(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                // The machine moves to FINISHING_SESSION before SIGN_OUT_AND_DESTROY is dequeued,
                // so that transition runs FINISHING_SESSION.signOutAndDestroy. The same holds for
                // reset below.
                return FINISHING_SESSION to listOf(SIGN_OUT_AND_DESTROY)
            }

            override suspend fun onOnlineByUser(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun reset(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return FINISHING_SESSION to listOf(SIGN_OUT_AND_DESTROY)
            }

        },
        /**
         * Registration is in progress. Unlike the registered and unregistered states, push
         * messages here do not call reRegister.
         */
        ACCOUNT_REGISTERING {
            override suspend fun setup(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            override suspend fun signIn(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            override suspend fun signOutAndDestroy(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            override suspend fun onAccountNextStateError(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                service.accountStateJob?.cancel()
                service.incomingCallJob?.cancel()
                service.accountStateJob = null
                service.incomingCallJob = null
                service.account = null

                return INITIALIZED to listOf(SIGN_IN)
            }

            override suspend fun onPushReceived(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onRegistered(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ACCOUNT_REGISTERED to listOf()
            }

            override suspend fun onRegistering(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onUnregistered(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ACCOUNT_UNREGISTERED to listOf()
            }

            override suspend fun onNetworkAvailable(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                service.account?.handleIpChange()
                Logger.log(javaClass, "Connection calling handle IP change from VPhone")
                return this to listOf()
            }

            override suspend fun onNetworkUnavailable(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onOfflineByUser(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return FINISHING_SESSION to listOf(SIGN_OUT_AND_DESTROY)
            }

            override suspend fun onOnlineByUser(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun reset(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return FINISHING_SESSION to listOf(SIGN_OUT_AND_DESTROY)
            }

        },
        /**
         * The account is registered. Only this state with a usable network makes
         * isAccountRegistered true, and so makes the status CONNECTED.
         */
        ACCOUNT_REGISTERED {
            override suspend fun setup(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            override suspend fun signIn(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            override suspend fun signOutAndDestroy(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            override suspend fun onAccountNextStateError(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                service.accountStateJob?.cancel()
                service.incomingCallJob?.cancel()
                service.accountStateJob = null
                service.incomingCallJob = null
                service.account = null

                return INITIALIZED to listOf(SIGN_IN)
            }

            override suspend fun onPushReceived(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                service.account?.reRegister()

                return this to listOf()
            }

            override suspend fun onRegistered(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onRegistering(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ACCOUNT_REGISTERING to listOf()
            }

            override suspend fun onUnregistered(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                // A server-side unregistration triggers an immediate reRegister. The state still
                // moves to ACCOUNT_UNREGISTERED until the loop reports a new state.
                service.account?.reRegister()

                return ACCOUNT_UNREGISTERED to listOf()
            }

            override suspend fun onNetworkAvailable(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                service.account?.handleIpChange()
                Logger.log(javaClass, "Connection calling handle IP change from VPhone")
                return this to listOf()
            }

            override suspend fun onNetworkUnavailable(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onOfflineByUser(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return FINISHING_SESSION to listOf(SIGN_OUT_AND_DESTROY)
            }

            override suspend fun onOnlineByUser(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun reset(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return FINISHING_SESSION to listOf(SIGN_OUT_AND_DESTROY)
            }
        },
        /**
         * Sign-out is in progress. The session ends only when the account state loop reports
         * unregistered. Until then, online-by-user, restart and registration updates are absorbed
         * without change.
         */
        FINISHING_SESSION {
            override suspend fun setup(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            override suspend fun signIn(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            override suspend fun signOutAndDestroy(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                // A ringing call is left alone, and any other current call is hung up before
                // unregistering. The state is kept, so the unregistered report that follows lands
                // in onUnregistered below.
                val currentCall = service.callService.value.currentCall
                if (null != currentCall && currentCall.state != CsgCallState.RINGING) {
                    Logger.log(javaClass, "hanging up active call due to forced offline state")
                    currentCall.hangUp()
                }

                service.account?.unregister()

                return this to listOf()
            }

            override suspend fun onAccountNextStateError(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return ERROR to listOf()
            }

            override suspend fun onPushReceived(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onRegistered(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onRegistering(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onUnregistered(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                // The loops are cancelled before signout, and the fields are cleared after it.
                // Example trace from going offline: REGISTERED → FINISHING_SESSION → unregistered
                // → NOT_INITIALIZED, SETUP → INITIALIZED, then SIGN_IN is skipped because the user
                // is offline.
                service.accountStateJob?.cancel()
                service.incomingCallJob?.cancel()
                service.account?.signout()
                service.accountStateJob = null
                service.incomingCallJob = null
                service.account = null

                VPhone.getInstance().destroy()

                return NOT_INITIALIZED to listOf(SETUP)
            }

            override suspend fun onNetworkAvailable(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onNetworkUnavailable(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onOfflineByUser(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            // Going online again during sign-out is not queued. The SIGN_IN reached after the
            // teardown rechecks the online flag at that time.
            override suspend fun onOnlineByUser(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun reset(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

        },
        /**
         * Every handler here returns ERROR with no follow-ups, including reset, so no transition
         * in this class leaves this state.
         */
        ERROR {
            override suspend fun setup(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun signIn(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun signOutAndDestroy(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onAccountNextStateError(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onPushReceived(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onRegistered(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onRegistering(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onUnregistered(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onNetworkAvailable(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onNetworkUnavailable(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onOfflineByUser(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun onOnlineByUser(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

            override suspend fun reset(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>> {
                return this to listOf()
            }

        };

        /**
         * The handlers run while processTransition holds transitionMutex. Kotlin's Mutex is not
         * reentrant, so a handler must not call processTransition directly. Anything delayed is
         * launched on scope, as signIn's retry does.
         */
        abstract suspend fun setup(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>>

        abstract suspend fun signIn(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>>

        abstract suspend fun signOutAndDestroy(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>>

        abstract suspend fun onAccountNextStateError(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>>

        abstract suspend fun onPushReceived(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>>

        abstract suspend fun onRegistered(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>>

        abstract suspend fun onRegistering(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>>

        abstract suspend fun onUnregistered(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>>

        abstract suspend fun onNetworkAvailable(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>>

        abstract suspend fun onNetworkUnavailable(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>>

        abstract suspend fun onOfflineByUser(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>>

        abstract suspend fun onOnlineByUser(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>>

        abstract suspend fun reset(service: ConnectionService): Pair<ConnectionState, List<ConnectionTransition>>

    }

    /**
     * MainScope uses the main dispatcher and a SupervisorJob. The loops and the scheduled
     * transitions all run on the main thread, and a failing child does not cancel the others.
     */
    private val scope = MainScope()

    /**
     * This serializes processTransition, so only one queue of transitions is handled at a time.
     */
    private val transitionMutex = Mutex()

    /**
     * Listeners get the status computed after every transition that runs, whether or not the state
     * changed.
     */
    private val statusDispatcher = CsgSimpleEventDispatcher<ConnectionStatus>()

    /**
     * The Koin lazies resolve their instances on first access to .value.
     */
    val callService: Lazy<CallService> = inject()
    private val applicationController: Lazy<ApplicationController> = inject()
    private val globalStorage: Lazy<CsgGlobalStorage> = inject()
    private val networkService: Lazy<NetworkService> = inject()
    val userDetails: Lazy<UserDetails> = inject()
    val applicationEventHandler: Lazy<ApplicationEventHandler> = inject()
    private val vPhoneConfigurationBuilder: Lazy<VPhoneConfigurationBuilder> = inject()

    /**
     * When true, SETUP's guard fails, and computeStatus reports OFFLINE while the machine is
     * NOT_INITIALIZED or INITIALIZED.
     */
    private var suspended = false
    /**
     * This is assigned only inside processTransition, from the first element of a handler's
     * result.
     */
    private var state = ConnectionState.NOT_INITIALIZED
    /**
     * These are set by INITIALIZED.signIn and cancelled and cleared by the error and unregistered
     * handlers.
     */
    private var accountStateJob: Job? = null
    private var incomingCallJob: Job? = null

    /**
     * This is non-null from a successful sign-in until an account error, a failed sign-in or the
     * final unregistration clears it.
     */
    var account: Account? = null

    // Runs the given transition and every transition it queues, one at a time under the lock
    suspend fun processTransition(transition: ConnectionTransition) {
        return transitionMutex.withLock {
            // The queue is FIFO, and the lock is held until it is empty, so the follow-ups run
            // before any other scheduled transition. Example: SETUP in NOT_INITIALIZED gives
            // INITIALIZED and [SIGN_IN], then SIGN_IN gives STARTING_SESSION and [].
            val transitionQueue = mutableListOf(transition)

            while (transitionQueue.isNotEmpty()) {
                val currentTransition = transitionQueue.removeAt(0)

                val shouldRun = currentTransition.shouldRun(this)

                Logger.log(javaClass, "Connection testing transition: <${currentTransition}> $shouldRun")

                if (!shouldRun) {
                    continue
                }

                val (nextState, nextTransitions) = currentTransition.run(this)

                transitionQueue.addAll(nextTransitions)

                Logger.log(
                    javaClass,
                    "Connection state transition: <${currentTransition}> (${this.state}) -> ($nextState) [${nextTransitions.joinToString()}]"
                )

                this.state = nextState

                statusDispatcher.dispatch(computeStatus())
            }
        }
    }

    // Feeds the signed-in account's registration changes into the state machine
    private fun startAccountStateLoop(): Job {
        // The loop is launched on scope, not under the lock. It keeps the account it captured at
        // start even if the field changes later.
        return scope.launch {
            val currentAccount = account ?: return@launch
            try {
                while (true) {
                    // Each value from nextState becomes a separately scheduled transition, so the
                    // loop does not wait for one to be processed before reading the next. Any
                    // state other than REGISTERED or REGISTERING counts as unregistered.
                    scheduleTransition(
                        when (currentAccount.nextState()) {
                            AccountState.REGISTERED -> ConnectionTransition.NOTIFY_ON_REGISTERED
                            AccountState.REGISTERING -> ConnectionTransition.NOTIFY_ON_REGISTERING
                            else -> ConnectionTransition.NOTIFY_ON_UNREGISTERED
                        }
                    )
                }
            } catch (error: CancellationException) {
                // Cancellation by the state handlers is rethrown, so a deliberate stop is not
                // reported as an account error.
                throw error
            } catch (error: Exception) {
                // Any other failure ends the loop, and it is reported once. The error handler in
                // the ACCOUNT_* states then rebuilds the account.
                scheduleTransition(ConnectionTransition.NOTIFY_ON_ACCOUNT_ERROR)
            }
        }
    }

    // Hands every incoming call of the signed-in account to the call service
    private fun startIncomingCallLoop(): Job {
        return scope.launch {
            val currentAccount = account ?: return@launch
            // An exception from nextIncomingCall or handleIncomingCall is logged and the loop
            // goes on with the next call after 2 s. Cancellation still ends the loop.
            while (true) {
                try {
                    // This runs on the main dispatcher of scope.
                    callService.value.handleIncomingCall(currentAccount.nextIncomingCall())
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Exception) {
                    Logger.logError(javaClass, "Connection error on incoming call", error)
                    delay(2.seconds)
                }
            }
        }
    }

    @Suppress("unused")
    fun observeStatus(callback: (status: ConnectionStatus) -> Unit) {
        callback(computeStatus())

        statusDispatcher.addListener(callback)
    }

    fun suspendAndRestart() {
        // The flag is set at once, before the restart coroutine runs, so the SETUP queued by the
        // restart path fails its guard. The machine then rests in NOT_INITIALIZED.
        suspended = true

        scheduleTransition(ConnectionTransition.RESTART)
    }

    /**
     * The checks run in order. Example: app started, user offline, state ACCOUNT_REGISTERED and
     * network usable gives CONNECTED. The same case in INITIALIZED gives OFFLINE.
     * FINISHING_SESSION or ERROR with a usable network gives CONNECTING.
     */
    fun computeStatus(): ConnectionStatus {
        if (!applicationController.value.isStarted) {
            return ConnectionStatus.OFFLINE
        }

        if (!getUserDetails().isOnline()) {
            if (state == ConnectionState.NOT_INITIALIZED || state == ConnectionState.INITIALIZED) {
                return ConnectionStatus.OFFLINE
            }
        }

        if (suspended) {
            if (state == ConnectionState.NOT_INITIALIZED || state == ConnectionState.INITIALIZED) {
                return ConnectionStatus.OFFLINE
            }
        }

        return if (!getNetworkService().isActiveNetworkUsable()) {
            ConnectionStatus.NO_INTERNET
        } else if (isAccountRegistered()) {
            ConnectionStatus.CONNECTED
        } else {
            ConnectionStatus.CONNECTING
        }
    }

    private fun getNetworkService(): NetworkService {
        return networkService.value
    }

    private fun getUserDetails(): UserDetails {
        // This resolves UserDetails from Koin on each call instead of going through the
        // userDetails lazy.
        return get()
    }

    fun isAccountRegistered(): Boolean {
        // A registered account with no usable network counts as not registered, so the status
        // shows NO_INTERNET rather than CONNECTED.
        return state == ConnectionState.ACCOUNT_REGISTERED && getNetworkService().isActiveNetworkUsable()
    }

    @Suppress("unused")
    fun notifyNetworkChanged() {
        // The transition is chosen from the network state at call time, and its guard checks the
        // same condition again when it is processed.
        scheduleTransition(
            if (getNetworkService().isActiveNetworkUsable()) {
                ConnectionTransition.NOTIFY_NETWORK_AVAILABLE
            } else {
                ConnectionTransition.NOTIFY_NETWORK_UNAVAILABLE
            }
        )
    }

    fun notifyUserOnlineChanged() {
        // The online flag is read now and again in the guard. If the flag flips in between, the
        // transition is dropped.
        scheduleTransition(
            if (getUserDetails().isOnline()) {
                ConnectionTransition.NOTIFY_ONLINE_BY_USER
            } else {
                ConnectionTransition.NOTIFY_OFFLINE_BY_USER
            }
        )
    }

    fun notifyPushReceived() {
        scheduleTransition(ConnectionTransition.NOTIFY_PUSH_RECEIVED)
    }

    @Suppress("unused")
    fun stopObservingStatus(callback: (status: ConnectionStatus) -> Unit) {
        // The callback passed here is the one given to observeStatus.
        statusDispatcher.removeListener(callback)
    }

    fun restartConnection(){
        // This leaves suspended unchanged, so while suspended a restart still tears down but does
        // not set up again.
        scheduleTransition(ConnectionTransition.RESTART)
    }


    @Suppress("MemberVisibilityCanBePrivate")
    fun resumeAndRestart() {
        // The flag is cleared before scheduling. From NOT_INITIALIZED, where a suspend leaves the
        // machine, RESTART queues SETUP, which now passes its guard.
        suspended = false

        scheduleTransition(ConnectionTransition.RESTART)
    }

    /**
     * This returns at once. The Job completes after the transition and all its follow-ups have
     * been processed, or when it is cancelled.
     */
    fun scheduleTransition(transition: ConnectionTransition): Job {
        return scope.launch {
            processTransition(transition)
        }
    }

    fun startSetup(){
        // SETUP is handled without error only in NOT_INITIALIZED. If its guard passes in any later
        // state except ERROR, the machine moves to ERROR.
        scheduleTransition(ConnectionTransition.SETUP)
    }
}
