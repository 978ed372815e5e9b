/*
 * Acts as one shared function object whose caseId picks one of 29 numbered branches, or a fallback
 * for any other id. Each branch casts the two values bound at construction, captured and extra,
 * and usually the invoke argument too. Some branches fill a TrackEvent with analytics properties,
 * some run UI callbacks in a fixed order, and some register listeners or callbacks on views or
 * contexts and return an object built from what they registered. Case 26 searches node trees for a
 * focus target that accepts a request.
 */
package app.ui.lambda

import analytics.AssetAnalytics
import android.content.Context
import android.net.Uri
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View
import android.widget.VideoView
import app1001.common.domain.model.Asset
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.cms.Option
import app1001.common.domain.model.cms.Price
import app1001.common.domain.model.cms.PriceUnit
import app1001.common.domain.model.subscription.Subscription
import app1001.common.domain.model.subscription.SubscriptionType
import app.discovery.CategoryDataState
import app.ui.effect.KeyboardHeightListener
import org.json.JSONArray
import app.premium.ui.ItemKeyFunction
import app.premium.ui.ItemsContent
import routes.RouteState
import app.screens.ScreenComposables
import subscription.SubscriptionViewModel
import tracking.TrackEvent
import video.CompletionListener
import voucher.SubmitVoucherAction
import voucher.VoucherUiState
import voucher.VoucherViewModel

/**
 * The branch that runs depends only on caseId, so callers must pass captured, extra and the
 * argument in exactly the types that branch casts to; a mismatch surfaces as a ClassCastException
 * only when invoke runs.
 */
class LambdaBlock(
	val caseId: Int,
	val captured: Any?,
	val extra: Any?
) : kotlin.jvm.internal.Lambda<Any?>(1), (Any?) -> Any? {

	/**
	 * Fixes caseId 9, so text is the annotated value searched by index and onContactUs the
	 * callback that may be run.
	 */
	constructor(text: S0.g_2, onContactUs: () -> Unit) : this(9, text, onContactUs)

	/**
	 * Fixes caseId 7: every invocation runs onAction first, then onToggle(false).
	 */
	constructor(onAction: () -> Unit, onToggle: (Boolean) -> Unit) : this(7, onAction, onToggle)

	public override fun invoke(p0: Any?): Any? {
		val tmp0 = p0
		// The else branch handles every caseId outside 0 to 28, including negative ones.
		when (this.caseId) {
			0 -> {
				val node = tmp0 as le.f_2
				val key = node
				val sl = this.captured as l
				val map = sl.b as java.util.LinkedHashMap<*, *>
				// A key missing from the map, or mapped to null, makes the branch return null
				// without building anything.
				val chunk = map.get(key) as ge.t_2?
				if (chunk == null) return null
				val ctx = this.extra as n_2
				return Qd.t_2.i0(
					(ctx.l_2.a as ye.i_2).a,
					ctx,
					key,
					sl.d as Be.i_2,
					a_2((ctx.l_2.a as ye.i_2).a, j_2(0, ctx, chunk)),
					Nd.P_2.R
				)
			}
			1 -> {
				val currentList = tmp0 as E.y_2
				// The item list is fetched from the provider on every invocation, so the
				// registered size and key function always match the current list.
				val items = (this.captured as P.B_2).invoke() as List<*>
				val size = items.size
				val keyFn = ItemKeyFunction(items, 0)
				val innerLambda = ItemsContent(0, items, this.extra as (Any?) -> Unit)
				val indexedItem = e0.b_2(-632812321, innerLambda, true)
				currentList as E.l
				currentList.i(size, null, keyFn, indexedItem)
				return Unit
			}
			2 -> {
				val navCtx = tmp0 as O3.G_2
				val se = this.captured as y.t1_2
				val mp = this.extra as RouteState
				val composableBlock = ScreenComposables(0, se, mp)
				// Registers the route "subscription_destination_deeplink" with content built from
				// the captured value and the route state.
				La.c_2.c0(navCtx, "subscription_destination_deeplink", null, null, e0.b_2(-516556413, composableBlock, true), 6)
				return Unit
			}
			3 -> {
				val motionEvent = tmp0 as MotionEvent
				val action = motionEvent.actionMasked
				val onTouch = this.extra as B0.D_2
				// Only ACTION_DOWN turns the callback's Boolean into a dispatch state; later
				// events of the gesture call the callback and discard its result, so the state
				// chosen on down holds for the rest of the gesture.
				if (action == MotionEvent.ACTION_DOWN) {
					val interceptCallback = onTouch.a
					val dispatchState = if (interceptCallback.invoke(motionEvent) as Boolean) B0.B_2.Dispatching else B0.B_2.NotDispatching
					(this.captured as B0.d_2).b = dispatchState
				} else {
					val callback = onTouch.a
					callback.invoke(motionEvent)
				}
				return Unit
			}
			4 -> {
				val st = this.captured as C.z0_2
				val v = this.extra as View
				// The listeners are only installed for the first accessor
				if (st.t == 0) {
					val listener = st.u
					androidx.core.view.O_2.u(v, listener)
					if (v.isAttachedToWindow) {
						v.requestApplyInsets()
					}
					v.addOnAttachStateChangeListener(listener)
					androidx.core.view.b0_2.n(v, listener)
				}
				// Counts accessors, so the install block above runs only while the count is zero;
				// the returned object receives the same state and view.
				st.t++
				return C.y0_2(0, st, v)
			}
			5 -> {
				val context = this.captured as Context
				val videoView = VideoView(context)
				// Plays a raw resource from this app's own package, resolved through the context's
				// package name, and runs extra when playback completes; the started view is
				// returned.
				videoView.setVideoURI(Uri.parse("android.resource://" + context.packageName + "/2131886086"))
				videoView.setOnCompletionListener(CompletionListener(this.extra as () -> Unit))
				videoView.start()
				return videoView
			}
			6 -> {
				val event = tmp0 as TrackEvent
				event.name = "subscription_success"
				val viewModel = this.captured as SubscriptionViewModel
				// selectedOption is read from the current uiState at invoke time; a missing option
				// or subscription type yields an empty string.
				val selected: Option? = viewModel.uiState.value.selectedOption
				event.put("package_type", selected?.optionTitle ?: "")
				val current = this.extra as Subscription?
				val type: SubscriptionType? = current?.type
				event.put("subscription_period", type?.name ?: "")
				val option: Option? = viewModel.uiState.value.selectedOption
				val price: Price? = option?.price
				val unit: PriceUnit? = price?.IQ
				// When any link in option, price or unit is null, the nullable toString produces
				// the text "null" rather than an empty string.
				event.put("subscription_value", unit?.frequency.toString())
				event.put("subscription_method", viewModel.uiState.value.subscriptionMethod)
				return Unit
			}
			7 -> {
				(this.captured as () -> Unit).invoke()
				(this.extra as (Boolean) -> Unit).invoke(false)
				return Unit
			}
			8 -> {
				val event = tmp0 as TrackEvent
				event.name = "successful_voucher_entered"
				val state = this.captured as VoucherUiState
				event.put("attempts", state.attempts.toString())
				// Attempted vouchers are serialised as a JSON array string, for example ["A","B"].
				val attempted = JSONArray(state.attemptedVouchers.toTypedArray()).toString()
				event.put("attemptedVouchers", attempted)
				event.put("voucher", zd.a_2.a(this.extra as String))
				return Unit
			}
			9 -> {
				val index = (tmp0 as Number).toInt()
				// Only the first range covering the single offset index..index is checked, and
				// extra runs only when its value is "CONTACT_US".
				val range = (this.captured as S0.g_2).b(index, index).firstOrNull() as S0.e_2<*>?
				if (range != null && (range.a as String) == "CONTACT_US") (this.extra as () -> Unit).invoke()
				return Unit
			}
			10 -> {
				(this.captured as SubmitVoucherAction).invoke()
				(this.extra as (Boolean) -> Unit).invoke(false)
				return Unit
			}
			11 -> {
				val event = tmp0 as TrackEvent
				event.name = "successful_voucher_entered"
				val state = this.captured as VoucherUiState
				event.put("attempts", state.attempts.toString())
				val attempted = JSONArray(state.attemptedVouchers.toTypedArray()).toString()
				event.put("attemptedVouchers", attempted)
				// Unlike case 8, the voucher text is read from the holder's value at invoke time
				// rather than fixed at construction.
				event.put("voucher", zd.a_2.a((this.extra as W.W_2<*>).value as String))
				return Unit
			}
			12 -> {
				val event = tmp0 as TrackEvent
				event.name = "voucher_error"
				event.put("error_code", this.captured as String)
				// error_number carries the current attempt count, not a code.
				event.put("error_number", (this.extra as VoucherViewModel).uiState.value.attempts.toString())
				return Unit
			}
			13 -> {
				val binding = this.captured as F.v_2
				val gi = binding.b((tmp0 as Number).toInt())
				val r = gi.c as List<*>
				val n = r.size
				val ucs = java.util.ArrayList<Pair<Int, f1.a_2>>(n)
				val s = r.size
				var guid = gi.b
				var uc = 0
				var a = 0
				// Each entry pairs a consecutive id, starting at gi.b, with a span from
				// u.a(offset, count), where offset is the sum of the earlier counts; for counts
				// [2, 3] and gi.b = 10 the result is (10, a(0,2)) and then (11, a(2,3)).
				while (a < s) {
					val cnt = (r[a] as F.b_2).a.toInt()
					val d = guid
					val outerUc = uc
					val u = this.extra as F.l
					val scale = u.a(outerUc, cnt)
					val span = f1.a_2(scale)
					ucs.add(Pair(d, span))
					guid++
					a++
					uc = outerUc + cnt
				}
				return ucs
			}
			14 -> {
				val index = (tmp0 as Number).toInt()
				val l = this.captured as F.l
				val groupKey = l.e.i
				val groupIndex = l.e.e(index)
				val itemCount = (0) as Int
				// The item count is always 0 here, and that 0 is passed both to the key function
				// and to the content builder.
				val itemKey = l.a(itemCount, groupIndex)
				val content = this.extra as F.k_2
				return content.b(index, itemCount, groupIndex, itemKey, content.c)
			}
			15 -> {
				val map = tmp0 as kotlin.collections.Map<*, *>
				val wrapper = this.captured as f0.i_2
				val header = this.extra as f0.f_2
				return G.j0_2(wrapper, map, header)
			}
			16 -> {
				val s = this.captured as G.j0_2
				// The extra value is handed to s.c before the returned object is built from the
				// same pair.
				s.c.i(this.extra)
				return C.y0_2(1, s, this.extra)
			}
			17 -> {
				val asset = tmp0 as Asset
				val vm = this.captured as CategoryDataState
				// Analytics are recorded before the click callback runs, using the category's
				// source.
				AssetAnalytics.trackAsset(vm.source, asset)
				(this.extra as (Asset) -> Unit).invoke(asset)
				return Unit
			}
			18 -> {
				val scope = tmp0 as F0.a0_2
				val action = F0.e0_2(1, this.extra as kotlin.collections.ArrayList<*>)
				// The flag is true only while the action runs and is reset right after it.
				scope.a = true
				action.invoke(scope)
				scope.a = false
				(this.captured as W.W_2<*>).value
				return Unit
			}
			19 -> {
				val lc = this.captured as Context
				val lc2 = this.extra as I0.Y_2
				// Registers on the application context rather than on the given one; the returned
				// object holds both values. Case 20 does the same for its own callback type.
				lc.applicationContext.registerComponentCallbacks(lc2)
				return C.y0_2(2, lc, lc2)
			}
			20 -> {
				val lc = this.captured as Context
				val lc2 = this.extra as I0.Z_2
				lc.applicationContext.registerComponentCallbacks(lc2)
				return C.y0_2(3, lc, lc2)
			}
			21 -> {
				val vm = this.extra as I0.c0_2
				val origContent = I.b_2(vm, 1)
				val frame = this.captured as N.w_2
				return I0.K0_2(frame, origContent)
			}
			22 -> {
				val src = this.captured as I0.K0_2
				// Under the src.c lock the source is marked, each holder still returned by its
				// entry gets its pending value delivered once and cleared, and the observer list
				// is then cleared through g.
				synchronized(src.c) {
					src.e = true
					val observers = src.d
					val entries = observers.a
					val count = observers.c
					var index = 0
					while (index < count) {
						val holder = (entries[index] as H0.H0_2).get() as X0.m_2?
						if (holder != null) {
							val pending = holder.b
							if (pending != null) {
								holder.a(pending)
								holder.b = null
							}
						}
						index++
					}
					src.d.g()
				}
				// Clearing the view's reference and calling its c runs after the lock is released.
				val view = (this.extra as I0.c0_2).b
				view.b.set(null)
				view.a.c()
				return Unit
			}
			23 -> {
				val fcr = this.captured as I0.g0_2
				val fc = this.extra as I0.h0_2
				synchronized(fcr.d) {
					// Removal is made under fcr.d so it cannot interleave with other code that
					// locks the same object.
					fcr.f.remove(fc)
				}
				return Unit
			}
			24 -> {
				((this.captured as I0.i0_2).b as Choreographer).removeFrameCallback(this.extra as I0.h0_2)
				return Unit
			}
			25 -> {
				val owner = tmp0 as I0.o_2
				val w = this.captured as I0.N1_2
				// Once w.c is set, the call does nothing. Otherwise the content is always stored;
				// the first call records the lifecycle and adds w to it, and later calls post an
				// effect only while the lifecycle is at least CREATED.
				if (!w.c) {
					val lifecycle = owner.a.lifecycle
					val content = this.extra as e0.b_2
					w.e = content
					if (w.d == null) {
						w.d = lifecycle
						lifecycle.a(w)
					} else if (lifecycle.b().compareTo(androidx.lifecycle.n_2.CREATED) >= 0) {
						val effect = I0.M1_2(w, content, 1)
						w.b.j(e0.b_2(-2000640158, effect, true))
					}
				}
				return Unit
			}
			26 -> {
				val requesters = (this.captured as n0.p).a
				val count = requesters.c
				// With no registered requester, the request fails with this exception instead of
				// doing nothing.
				if (count == 0) {
					throw IllegalStateException("\n   FocusRequester is not initialized. Here are some possible fixes:\n\n   1. Remember the FocusRequester: val focusRequester = remember { FocusRequester() }\n   2. Did you forget to add a Modifier.focusRequester() ?\n   3. Are you attempting to request focus during composition? Focus requests should be made in\n   response to some event. Eg Modifier.clickable { focusRequester.requestFocus() }\n")
				}
				val entries = requesters.a
				var index = 0
				// Walks each requester's node and then its children until a focus target accepts the request
				search@ while (index < count) {
					val requester: H0.k_2 = entries[index] as n0.q_2
					var node: i0.r_2? = requester.node
					var stack: Y.e_2<i0.r_2>? = null
					// The first pass starts at the requester's own node: an n0.u_2 node is offered
					// the request, and a delegating node with the 0x400 kind bit continues into
					// its only matching child or, with several matches, pushes them all onto the
					// stack popped by H0.e_2.f.
					while (node != null) {
						if (node is n0.u_2) {
							if (n0.g_2.l(node)) {
								break@search
							}
						} else if ((node.`getKindSet$ui_release`() and 0x400) != 0 && node is H0.l) {
							var child: i0.r_2? = node.b
							var matches = 0
							while (child != null) {
								if ((child.`getKindSet$ui_release`() and 0x400) != 0) {
									if (++matches == 1) {
										node = child
									} else {
										if (stack == null) {
											stack = Y.e_2(arrayOfNulls<i0.r_2>(16))
										}
										if (node != null) {
											stack.b(node)
											node = null
										}
										stack.b(child)
									}
								}
								child = child.`getChild$ui_release`()
							}
							if (matches == 1) {
								continue
							}
						}
						node = H0.e_2.f(stack)
					}
					if (!requester.node.isAttached) {
						E0.a_2.b("visitChildren called on an unattached node")
					}
					// The second pass walks the descendants depth first. It starts from the first
					// child, or from what H0.e_2.b adds when there is none, and a branch whose
					// aggregate kind set lacks the bit goes to H0.e_2.b instead of being searched.
					val branches = Y.e_2(arrayOfNulls<i0.r_2>(16))
					val firstChild = requester.node.`getChild$ui_release`()
					if (firstChild == null) {
						H0.e_2.b(branches, requester.node)
					} else {
						branches.b(firstChild)
					}
					while (true) {
						val size = branches.c
						if (size == 0) {
							break
						}
						val last = branches.k(size - 1)
						if ((last.`getAggregateChildKindSet$ui_release`() and 0x400) == 0) {
							H0.e_2.b(branches, last)
							continue
						}
						var candidate: i0.r_2? = last
						while (candidate != null) {
							if ((candidate.`getKindSet$ui_release`() and 0x400) != 0) {
								var pending: Y.e_2<i0.r_2>? = null
								while (candidate != null) {
									if (candidate is n0.u_2) {
										if (n0.g_2.l(candidate)) {
											break@search
										}
									} else if ((candidate.`getKindSet$ui_release`() and 0x400) != 0 && candidate is H0.l) {
										var child: i0.r_2? = candidate.b
										var matches = 0
										while (child != null) {
											if ((child.`getKindSet$ui_release`() and 0x400) != 0) {
												if (++matches == 1) {
													candidate = child
												} else {
													if (pending == null) {
														pending = Y.e_2(arrayOfNulls<i0.r_2>(16))
													}
													if (candidate != null) {
														pending.b(candidate)
														candidate = null
													}
													pending.b(child)
												}
											}
											child = child.`getChild$ui_release`()
										}
										if (matches == 1) {
											continue
										}
									}
									candidate = H0.e_2.f(pending)
								}
								break
							}
							// Along a sibling chain only the first node with the bit is searched,
							// and the inner break then stops the scan.
							candidate = candidate.`getChild$ui_release`()
						}
					}
					index++
				}
				// The controller runs after the search ends, whether a target accepted the request
				// or every requester was tried.
				val controller = this.extra as I0.k1_2?
				if (controller != null) {
					(controller as I0.C0_2).a()
				}
				return Unit
			}
			27 -> {
				val layout = tmp0 as S0.I_2
				// The layout is stored only while the captured holder's string is still null.
				if ((this.captured as W.W_2<*>).value as String? == null) {
					(this.extra as W.W_2<Any?>).value = layout
				}
				return Unit
			}
			28 -> {
				val event = tmp0 as TrackEvent
				event.name = "premium_title_clicked"
				event.put("contentId", (this.captured as MediaAsset).id)
				event.put("title", this.extra as String)
				return Unit
			}
			else -> {
				val view = this.captured as View
				val listener = KeyboardHeightListener(view, this.extra as W.B0_2)
				// The listener is added as a pre-draw listener, and the returned object holds the
				// view and the listener together.
				view.viewTreeObserver.addOnPreDrawListener(listener)
				return C.y0_2(view, listener)
			}
		}
	}
}
