/*
 * Body of purchase/products, parsed for InAppProductListResponse as a list of products.
 */
package com.sytezo.api.web.purchase;

import java.util.List;

public class InAppProductListData {
    public List<InAppProductData> products;
}
