// Stand-in for the ad/switch SDK's entry type; only held as a field by OverlayPresenter.
package com.androidx.basis.fore.ent

class BasisEntry
