// Stand-in for Amplitude session replay's tree diff, written for this project's copy of
// com.amplitude.android.sessionreplay.SessionReplay: diffNodes(previous, current) gives
// (added, removed, changed as (old, new)). Added and removed list only the top of each subtree;
// a node that moved to another parent is both removed and added.
package treediff

import replay.ViewNode

fun diffNodes(
    previous: List<ViewNode>,
    current: List<ViewNode>,
): Triple<List<ViewNode>, List<ViewNode>, List<Pair<ViewNode, ViewNode>>> {
    val before = LinkedHashMap<Int, ViewNode>().also { map -> previous.forEach { collect(it, map) } }
    val after = LinkedHashMap<Int, ViewNode>().also { map -> current.forEach { collect(it, map) } }
    val moved = after.values.filter { before[it.id]?.let { old -> old.parentId != it.parentId } == true }.map { it.id }
    val addedIds = after.keys.filter { it !in before }.toSet() + moved
    val removedIds = before.keys.filter { it !in after }.toSet() + moved
    val added = after.values.filter { it.id in addedIds && it.parentId !in addedIds }
    val removed = before.values.filter { it.id in removedIds && it.parentId !in removedIds }
    val changed = after.values.mapNotNull { node ->
        val old = before[node.id]
        if (old == null || node.id in addedIds || sameAttributes(old, node)) null else old to node
    }
    return Triple(added, removed, changed)
}

private fun collect(node: ViewNode, into: MutableMap<Int, ViewNode>) {
    into[node.id] = node
    node.children.forEach { collect(it, into) }
}

private fun sameAttributes(a: ViewNode, b: ViewNode): Boolean =
    a.x == b.x && a.y == b.y && a.width == b.width && a.height == b.height &&
        a.visibility == b.visibility && a.opacity == b.opacity && a.text == b.text &&
        a.backgroundColor == b.backgroundColor && a.capturedImage == b.capturedImage
