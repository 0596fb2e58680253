/*
 * Runs one of fifteen lambda bodies chosen by caseIndex. captured1 and captured2 are cast to
 * whatever that body needs, p1 and p2 are the two call arguments, and every caseIndex of 14 or
 * more runs the last body. SaveablePageHolder uses case 0 as the content of a single page.
 * PagerContent uses case 1 as the measure policy built from the holder and its content lambda.
 * Most other cases take a composer in p1 and changed flags in p2, while cases 2, 10, 13 and the
 * last write their result into a captured Ref for the caller to read.
 */
package app.layout

import A.Q_2
import I.b1_2
import I.z1_2
import K.H0_2
import K.I0
import K.e0_2
import K.j0_2
import K.v0_2
import K.w0_2
import K.x0_2
import action.ContentClickAction
import album.AlbumSelectionAction
import android.content.Context
import androidx.compose.ui.platform.V_2
import androidx.compose.ui.platform.y0_2
import com.rendania.rendania.model.Content
import com.rendania.rendania.ui.album.AlbumActivity
import com.rendania.rendania.ui.settings.DevSettingViewModel
import devsetting.DevSettingAction
import devsetting.DevSettingState
import dialog.DevSettingDialogAction
import icon.SelectIconContent
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import x.g0_2

// Several lambda bodies share this class; caseIndex picks the body to run.
class PageComposable(caseIndex: Int, captured1: Any?, captured2: Any?) : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    /**
     * Picks the body in invoke; SaveablePageHolder passes 0 and PagerContent passes 1.
     */
    val caseIndex: Int = caseIndex

    /**
     * First captured value, cast per case: the SaveablePageHolder in cases 0 and 1, an
     * AlbumActivity in case 5, a Content in case 6, a DevSettingViewModel in case 11.
     */
    val captured1: Any? = captured1

    /**
     * Second captured value, also cast per case: the PageEntry in case 0, the content lambda in
     * case 1, a Ref in cases 2, 10, 13 and the last.
     */
    val captured2: Any? = captured2

    /**
     * Dispatches on caseIndex; if a captured value or argument does not have the type the chosen
     * body casts to, the cast throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Base modifier read once before the switch and shared by cases 4, 6 and 11.
        val modifier = V.i.a
        return when (caseIndex) {
            0 -> {
                val composer = p1 as K.z_2
                // The body is skipped only when p2 and 0xb equals 2 and composer.x() is true. For
                // example p2 = 2 or p2 = 6 gives 2 and may skip, while p2 = 3 gives 3 and always
                // runs the body.
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.x()) {
                    composer.P()
                } else {
                    val holder = captured1 as SaveablePageHolder
                    // The provider is read again on every run, so the key map, item count and keys
                    // below all describe the current items.
                    val pages = holder.itemsProvider.invoke() as ItemsProvider
                    val keyMap = pages.getKeyMap()
                    val entry = captured2 as PageEntry
                    // If the page's key is still in the key map, the found index is written back
                    // to the entry's index state, so later runs and SaveablePageHolder.pageContent
                    // see where the item moved.
                    val newIndex = keyMap[entry.key] as Int?
                    val indexState = entry.index
                    val index: Int
                    if (newIndex != null) {
                        indexState.c(newIndex)
                        index = newIndex
                    } else {
                        // Key no longer mapped: the last stored index is used, and the range and
                        // key checks below decide whether anything is emitted.
                        index = (indexState.value as Number).toInt()
                    }
                    composer.U(-715770513)
                    val itemCount = pages.getItemCount()
                    val key = entry.key
                    // Content is emitted only if the index is in range and the key at that index
                    // still equals the entry's key. For example, a stored index of 3 with only 2
                    // items, or a different key at index 3, emits nothing for this entry.
                    if (index < itemCount) {
                        val itemKey = pages.getKey(index)
                        if (itemKey == key) {
                            val content = com.bumptech.glide.b_2.o(composer, -1238863364, B.o_2(index, 1, pages))
                            // The content is passed to the holder's saveableStateHolder together
                            // with the item key.
                            holder.saveableStateHolder.e(itemKey, content, composer, 568)
                        }
                    }
                    // Pairs with the composer.U call above and runs whether or not content was
                    // emitted.
                    composer.q(false)
                    // Runs on every non-skipped pass with the entry's key and a Q_2 built from the
                    // entry, after the content step.
                    K.A_2.c(key, Q_2(4, entry), composer)
                }
                Unit
            }

            1 -> {
                val scope = p1 as n0.v_2
                val constraints = (p2 as H0.a_2).a
                val holder = captured1 as SaveablePageHolder
                // The content lambda gets a PageMeasureScope wrapping the holder and the incoming
                // scope instead of the raw scope.
                val measureScope = PageMeasureScope(holder, scope)
                // The constraints arrive boxed in H0.a_2; field a is unwrapped above and boxed
                // again here before being passed on.
                val boxedConstraints = H0.a_2(constraints)
                (captured2 as (Any?, Any?) -> Any?).invoke(measureScope, boxedConstraints) as n0.C_2
            }

            2 -> {
                val value = (p1 as Number).toFloat()
                val velocity = (p2 as Number).toFloat()
                val state = captured1 as b1_2
                // Writes the value and the velocity into two fields of the captured state and
                // copies the value into the FloatRef, so the caller can read the last value after
                // the call.
                state.g.c(value)
                (captured2 as Ref.FloatRef).element = value
                state.h.c(velocity)
                Unit
            }

            3 -> {
                val composer = p1 as K.z_2
                composer.U(935231726)
                composer.U(721128344)
                val builder = O.e_2(android.support.v4.media.session.a_2.m())
                // An entry with flag c set is always put into the builder; with c clear it is put
                // only if the captured map does not already hold its key. For example, entries (x,
                // c false) and (y, c true) with x already in the map put only y.
                for (provided in captured1 as Array<j0_2>) {
                    composer.U(680853375)
                    val local = provided.a
                    if (!provided.c) {
                        val current = captured2 as M.d_2
                        if (!current.containsKey(local)) {
                            builder.put(local, local.e3(provided.b, composer))
                        }
                    } else {
                        builder.put(local, local.e3(provided.b, composer))
                    }
                    // Each loop pass opens with composer.U and closes here, so the calls stay
                    // paired for any array length, including empty.
                    composer.q(false)
                }
                // The built map is returned after the two outer composer.U calls are matched by
                // the two composer.q(false) calls.
                val result = builder.a()
                composer.q(false)
                composer.q(false)
                result
            }

            4 -> {
                val composer = p1 as K.z_2
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.x()) {
                    composer.P()
                } else {
                    val semanticsModifier = od.a_2.C(modifier, false, K0.b_2.r)
                    val popup = captured1 as K0.s_2
                    // The position callback is built from the popup and chained onto the semantics
                    // modifier through n0.K_2.
                    val positionCallback = K0.i(popup, 1)
                    // 1.0f is passed when popup.canCalculatePosition is true and 0.0f otherwise;
                    // the rest of the modifier chain is the same either way.
                    val popupModifier = o3.f_2.h(
                        semanticsModifier.g0(n0.K_2(positionCallback)),
                        if (popup.canCalculatePosition) 1.0f else 0.0f
                    )
                    val contentState = captured2 as H0_2
                    val content = com.bumptech.glide.b_2.o(composer, 606497925, K0.c_2(contentState, 2))
                    composer.U(1406149896)
                    val measurePolicy = K0.e_2.c
                    composer.U(-1323940314)
                    val density = composer.k(V_2.e) as H0.b_2
                    val layoutDirection = composer.k(V_2.k) as H0.j_2
                    val viewConfiguration = composer.k(V_2.p) as y0_2
                    val constructor = p0.j_2.b
                    val skippableContent = i3.i.P(popupModifier)
                    // K.A_2.B() is called when composer.a is not a K.a_2, before the node is
                    // started.
                    if (composer.a !is K.a_2) {
                        K.A_2.B()
                    }
                    composer.X()
                    // composer.L picks the branch: when it is true, composer.l gets the node
                    // constructor; otherwise composer.h0() is called.
                    if (composer.L) {
                        composer.l(constructor)
                    } else {
                        composer.h0()
                    }
                    // Passes the measure policy, density, layout direction and view configuration
                    // read above to their p0.j_2 setters, in that order.
                    K.A_2.L(composer, measurePolicy, p0.j_2.e)
                    K.A_2.L(composer, density, p0.j_2.d)
                    K.A_2.L(composer, layoutDirection, p0.j_2.f)
                    K.A_2.L(composer, viewConfiguration, p0.j_2.g)
                    skippableContent.invoke(v0_2(composer), composer, 0)
                    composer.U(2058660585)
                    // The popup content lambda runs only after the modifier content has been
                    // invoked.
                    content.invoke(composer, 6)
                    x2.g_2.h(composer, false, true, false, false)
                }
                Unit
            }

            5 -> {
                val composer = p1 as K.z_2
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.x()) {
                    composer.P()
                } else {
                    val paddedModifier = io.channel.com.bumptech.glide.c_2.z(V.i.a, 0.0f, 0.0f, 5.0f, 0.0f, 11)
                    val activity = captured1 as AlbumActivity
                    val list = captured2 as List<*>
                    // The text is clickable through AlbumSelectionAction with the captured
                    // activity and list. Its color comes from a resource read through the
                    // composer, and its size comes from com.bumptech.glide.c_2.n(16).
                    z1_2.b(
                        "\ud655\uc778",
                        g3.k_2.g(paddedModifier, AlbumSelectionAction(activity, list, 1)),
                        i4.e_2.f(2131100066, composer),
                        com.bumptech.glide.c_2.n(16),
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 3078, 0, 131056
                    )
                }
                Unit
            }

            6 -> {
                val composer = p1 as K.z_2
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.x()) {
                    composer.P()
                } else {
                    // The tile is a square of 118 and is clickable as a whole through
                    // ContentClickAction, with the content and the captured onClick callback.
                    val sizeModifier = z.M_2.e(z.M_2.f(modifier, 118.0f))
                    val onClick = captured2 as () -> Any?
                    val content = captured1 as Content
                    val clickableModifier = g3.k_2.g(sizeModifier, ContentClickAction(24, content, onClick))
                    composer.U(733328855)
                    val boxPolicy = z.m_2.c(V.a_2.a, false, composer)
                    composer.U(-1323940314)
                    val localDensity: I0 = V_2.e
                    val density = composer.k(localDensity) as H0.b_2
                    val localLayoutDirection: I0 = V_2.k
                    val layoutDirection = composer.k(localLayoutDirection) as H0.j_2
                    val localViewConfiguration: I0 = V_2.p
                    val viewConfiguration = composer.k(localViewConfiguration) as y0_2
                    val constructor = p0.j_2.b
                    val skippableContent = i3.i.P(clickableModifier)
                    // Checked once here and reused when the nested node below is started.
                    val validApplier = composer.a is K.a_2
                    if (!validApplier) {
                        K.A_2.B()
                    }
                    composer.X()
                    if (composer.L) {
                        composer.l(constructor)
                    } else {
                        composer.h0()
                    }
                    // composer.x is cleared right after each node starts, here and again for the
                    // nested node.
                    composer.x = false
                    val setMeasurePolicy = p0.j_2.e
                    K.A_2.L(composer, boxPolicy, setMeasurePolicy)
                    val setDensity = p0.j_2.d
                    K.A_2.L(composer, density, setDensity)
                    val setLayoutDirection = p0.j_2.f
                    K.A_2.L(composer, layoutDirection, setLayoutDirection)
                    val setViewConfiguration = p0.j_2.g
                    // Receives the skippable content and the result of setting the view
                    // configuration, which ends the outer node's setup.
                    n0.r_2.E(
                        0,
                        skippableContent,
                        x2.g_2.e(composer, viewConfiguration, setViewConfiguration, composer),
                        composer,
                        2058660585
                    )
                    // Modifier for the nested box: padding 2, alignment set to V.a_2.d, then a
                    // further 5 passed in two of the four value slots.
                    val checkPadding = i0.c_2.R(modifier, 2.0f)
                    val topEnd = V.a_2.d
                    val alignModifier = z.h_2()
                    // The alignment goes into a z.h_2 instance by field assignment, with field g
                    // cleared, before the instance is chained onto the padding.
                    alignModifier.d = topEnd
                    alignModifier.g = false
                    val alignedModifier = checkPadding.g0(alignModifier)
                    val offset = 5.0f
                    val offsetModifier = io.channel.com.bumptech.glide.c_2.z(alignedModifier, 0.0f, offset, offset, 0.0f, 9)
                    val checkAlignment = V.a_2.h
                    composer.U(733328855)
                    val checkPolicy = z.m_2.c(checkAlignment, false, composer)
                    composer.U(-1323940314)
                    val checkDensity = composer.k(localDensity) as H0.b_2
                    val checkLayoutDirection = composer.k(localLayoutDirection) as H0.j_2
                    val checkViewConfiguration = composer.k(localViewConfiguration) as y0_2
                    val checkContent = i3.i.P(offsetModifier)
                    // Reuses the applier check made for the outer node, since both nodes use the
                    // same composer.
                    if (!validApplier) {
                        K.A_2.B()
                    }
                    composer.X()
                    if (composer.L) {
                        composer.l(constructor)
                    } else {
                        composer.h0()
                    }
                    composer.x = false
                    // Only three of the four setters are called directly for the nested node; the
                    // view configuration is set in the n0.r_2.E call below.
                    K.A_2.L(composer, checkPolicy, setMeasurePolicy)
                    K.A_2.L(composer, checkDensity, setDensity)
                    K.A_2.L(composer, checkLayoutDirection, setLayoutDirection)
                    n0.r_2.E(
                        0,
                        checkContent,
                        x2.g_2.e(composer, checkViewConfiguration, setViewConfiguration, composer),
                        composer,
                        2058660585
                    )
                    val iconModifier = z.M_2.g(modifier, 22.0f)
                    val shape = F.e_2.a
                    composer.U(-1514207837)
                    // Only unselected content gets a border, 2 wide in a resource color; selected
                    // content gets null and a different fill color below.
                    val border: w.p_2?
                    if (!content.isSelect) {
                        val borderColor = i4.e_2.f(2131100922, composer)
                        val brush = a0.E_2(borderColor)
                        border = w.p_2(2.0f, brush)
                    } else {
                        border = null
                    }
                    composer.q(false)
                    // Icon surface of size 22 with shape F.e_2.a, the fill and border chosen from
                    // isSelect, and inner content built from SelectIconContent(8, content).
                    C3.v_2.d(
                        iconModifier,
                        shape,
                        i4.e_2.f(if (content.isSelect) 2131099675 else 2131100938, composer),
                        0L,
                        border,
                        0.0f,
                        com.bumptech.glide.b_2.o(composer, -1709652600, SelectIconContent(8, content)),
                        composer,
                        1572870,
                        40
                    )
                    x2.g_2.h(composer, false, true, false, false)
                    composer.U(-823088736)
                    // An extra full-size element is added only when content.isSelect is true.
                    if (content.isSelect) {
                        z.m_2.a(
                            com.bumptech.glide.b_2.k(
                                z.M_2.d(i0.c_2.R(modifier, 1.0f)),
                                a0.q.b(a0.q.b, 0.5f),
                                a0.y_2.a
                            ),
                            composer,
                            0
                        )
                    }
                    composer.q(false)
                    val imageModifier = z.M_2.d(modifier)
                    val crop = n0.i.e
                    val path = content.path
                    composer.U(294034054)
                    val filterQuality = c2.b_2.g
                    val fit = n0.i.b
                    // A loader read through the composer is used when present; when it reads null,
                    // a loader is built from the Context read via F_2.b.
                    val imageLoader = composer.k(c2.v_2.a) as b2.l_2?
                    val painter = i4.e_2.x(
                        path,
                        imageLoader ?: b2.a_2.a(composer.k(androidx.compose.ui.platform.F_2.b) as Context),
                        filterQuality,
                        null,
                        fit,
                        1,
                        composer
                    )
                    composer.q(false)
                    // Draws the painter loaded from content.path using imageModifier and crop.
                    i0.c_2.b(painter, null, imageModifier, null, crop, 0.0f, null, composer, 25008, 104)
                    x2.g_2.h(composer, false, true, false, false)
                }
                Unit
            }

            7 -> {
                val first = p1 as Bd.j_2
                val second = p2 as Bd.j_2
                // True only when each argument equals its matching captured value under ==.
                first == (captured1 as Bd.b_2) && second == (captured2 as Bd.b_2)
            }

            8 -> {
                val composer = p1 as K.z_2
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.x()) {
                    composer.P()
                } else {
                    val state = captured2 as e0.L_2
                    // Both values are read from state.y at invoke time and passed, with the
                    // composer and 0, to the captured four-argument lambda.
                    val first = state.y.g
                    val second = state.y.h
                    (captured1 as (Any?, Any?, Any?, Any?) -> Any?).invoke(first, second, composer, 0)
                }
                Unit
            }

            9 -> {
                val composer = p1 as K.z_2
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.x()) {
                    composer.P()
                } else {
                    i4.e_2.b(captured1 as e0.J_2, captured2 as Map<Any?, Any?>, composer, 64, 0)
                }
                Unit
            }

            10 -> {
                val element = p2 as ed.h_2
                // Post-increment: the element goes into the current slot and the counter moves on,
                // so successive calls fill 0, 1, 2 in order. Once the counter reaches the array
                // size, the next write throws ArrayIndexOutOfBoundsException.
                val index = (captured2 as Ref.IntRef).element++
                (captured1 as Array<ed.j_2>)[index] = element
                Unit
            }

            11 -> {
                val composer = p1 as K.z_2
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.x()) {
                    composer.P()
                } else {
                    val paddedModifier = io.channel.com.bumptech.glide.c_2.x(z.M_2.d(modifier), 20.0f)
                    val semanticsModifier = g3.k_2.h(paddedModifier, androidx.compose.ui.platform.o_2.P, z.A_2(3, 11))
                    val model = captured1 as DevSettingViewModel
                    // The state is read at invoke time, so each run passes the view model's
                    // current DevSettingState.
                    val value = model.state.value as DevSettingState
                    // The two actions share the model and differ only in the index, 0 or 1.
                    val firstAction = DevSettingAction(model, 0)
                    val secondAction = DevSettingAction(model, 1)
                    val dialogState = captured2 as e0_2
                    i3.i.e(
                        semanticsModifier,
                        value,
                        firstAction,
                        secondAction,
                        DevSettingDialogAction(20, model, dialogState),
                        composer,
                        0
                    )
                }
                Unit
            }

            12 -> {
                val composer = p1 as K.z_2
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.x()) {
                    composer.P()
                } else {
                    // The active flag is read on each run and passed to composer.W and composer.f.
                    // The result of f later decides whether inactive content is walked slot by
                    // slot.
                    val active = (captured1 as n0.u_2).e.value as Boolean
                    composer.W(active)
                    val activeChanged = composer.f(active)
                    if (active) {
                        (captured2 as (Any?, Any?) -> Any?).invoke(composer, 0)
                    } else {
                        // Inactive: the group's content is deactivated instead of composed
                        if (composer.l != 0) {
                            // Reached only when composer.l is not 0.
                            K.A_2.u("No nodes can be emitted before calling dactivateToEndGroup")
                        }
                        // When composer.L is true, nothing more is done for the inactive case.
                        if (!composer.L) {
                            // When the flag did not change, composer.O() is the only step.
                            if (!activeChanged) {
                                composer.O()
                            } else {
                                val reader: w0_2 = composer.D
                                val start = reader.g
                                val end = reader.h
                                var group = start
                                // Walks every group from reader.g up to reader.h. In each group a
                                // node that is a K.i is passed to composer.H, and then every slot
                                // of the group is passed to slotAction.
                                while (group < end) {
                                    if (K.A_2.m(composer.D.b, group)) {
                                        val node = composer.D.h(group)
                                        if (node is K.i) {
                                            composer.H(K.q(0, node))
                                        }
                                    }
                                    val currentReader: w0_2 = composer.D
                                    // The per-slot callback is built from the current group index
                                    // before the index is advanced.
                                    val slotAction = B.o_2(group, 3, composer)
                                    val slotStart = K.A_2.r(currentReader.b, group)
                                    // group is incremented before slotEnd is computed, so slotEnd
                                    // is the start of the next group, or table.h for the last
                                    // group. For example, slotStart 10 and slotEnd 13 call
                                    // slotAction with (0, d[10]), (1, d[11]) and (2, d[12]).
                                    group++
                                    val table: x0_2 = currentReader.a
                                    val slotEnd = if (group < table.d) K.A_2.i(table.a, group) else table.h
                                    for (slot in slotStart until slotEnd) {
                                        slotAction.invoke(slot - slotStart, currentReader.d[slot])
                                    }
                                }
                                // After the walk, the range start to end goes to K.A_2.q; then the
                                // reader is moved back to start before l() is called.
                                K.A_2.q(composer.r, start, end)
                                composer.D.j(start)
                                composer.D.l()
                            }
                        }
                    }
                    // y is reset to -1 and x is cleared only when x is set and the reader's i
                    // equals y.
                    if (composer.x && composer.D.i == composer.y) {
                        composer.y = -1
                        composer.x = false
                    }
                    // Runs on every non-skipped path, active or inactive.
                    composer.q(false)
                }
                Unit
            }

            13 -> {
                val event = p1 as k0.m_2
                val position = (p2 as Z.c_2).a
                // The event is passed on first, then a() is called on it, and last the position's
                // field a is stored in the LongRef for the caller.
                B3.b_2.d(captured1 as l0.c_2, event)
                event.a()
                (captured2 as Ref.LongRef).element = position
                Unit
            }

            else -> {
                // The captured FloatRef is a running total. Only the difference from it goes
                // through g0_2.a, and the returned amount is added back. For example, previous 10
                // and value 25 give a(15); if that returns 15 the total becomes 25, and if it
                // returns 5 the total becomes 15.
                val value = (p1 as Number).toFloat()
                val consumed = captured1 as Ref.FloatRef
                val previous = consumed.element
                consumed.element = (captured2 as g0_2).a(value - previous) + previous
                Unit
            }
        }
    }
}
