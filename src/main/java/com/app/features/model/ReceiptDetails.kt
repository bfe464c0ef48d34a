package com.app.features.model

class ReceiptDetails
