/*
 * Names the states of the flow that loads products and purchases and then buys.
 */
package com.soltavia.csg4.services.purchase

enum class PurchaseState {
    NOT_FETCHED,
    FETCHING_PRODUCTS,
    FETCHING_PURCHASES,
    PRODUCTS_AND_PURCHASES_FETCHED,
    BUYING
}
