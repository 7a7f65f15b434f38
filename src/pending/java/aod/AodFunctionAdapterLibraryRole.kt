package aod

// The adapter's other kind, split out of AodFunctionAdapter.invoke: a library method reference
// whose classes (L.d_2, z0.j_2) can't be confirmed.
            else -> (receiver as L.d_2).b(p1 as z0.j_2)
